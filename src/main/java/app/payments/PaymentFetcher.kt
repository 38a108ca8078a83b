/*
 * Abstracts fetching one payment by id as a single REST response.
 */
package app.payments

import app.network2.RestApiResponse
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single

interface PaymentFetcher {

    fun fetchById(id: String): Single<RestApiResponse<PaymentDto>>
}
