package data.topup

import app.topup.TopUpSubmitRequest
import app.topup.TopUpSubmitResponse
import app.xmlapi.AuthRequest
import io.reactivex.Single

/**
 * Sends a filled top-up form for the authorised wallet.
 */
interface TopUpSource {
    fun submitRequest(auth: AuthRequest.Auth, request: TopUpSubmitRequest): Single<TopUpSubmitResponse>
}
