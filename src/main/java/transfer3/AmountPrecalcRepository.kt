/*
 * Requests a top-up precalculation and yields amount, fee and currencies as a Single
 * TopUpResponse.
 */
package transfer3

import io.reactivex.Single
import topup.TopUpRequestDto
import topup.TopUpResponse
import app.xmlapi.AuthRequest

interface AmountPrecalcRepository {

    fun fetchPrecalc(auth: AuthRequest.Auth, request: TopUpRequestDto): Single<TopUpResponse>
}
