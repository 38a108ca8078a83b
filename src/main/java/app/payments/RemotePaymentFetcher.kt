/*
 * Fetches a payment by id from the remote payments API and returns the API's Single response
 * without mapping it.
 */
package app.payments

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single

internal class RemotePaymentFetcher(private val terminalV2Api: PaymentsApi) : PaymentFetcher {

    override fun fetchById(id: String): Single<RestApiResponse<PaymentDto>>
            = terminalV2Api.getPayment(id)
}
