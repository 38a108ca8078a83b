/*
 * Fetches a payment's state from the payments API by its hashed ID. Each response body's code and
 * final flag are copied into a PaymentResult.
 */
package payments3

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payment5.PaymentResult
import com.zallavo.data.sources.rest.payments.PaymentStateDto
import io.reactivex.Single

/**
 * [PaymentStateSource] implementation that fetches data from a remote source.
 */
internal class RemotePaymentStateSource(private val terminalV2Api: PaymentsApi) : PaymentStateSource {

    /**
     * Mapping runs only on success; an API error passes through as the Single's error.
     */
    override fun fetchPaymentState(paymentIdHash: String): Single<PaymentResult> =
        terminalV2Api.getPaymentState(paymentIdHash).map(::toPaymentState)

    private fun toPaymentState(response: RestApiResponse<PaymentStateDto>) =
        PaymentResult(response.body.code, response.body.isFinal)
}
