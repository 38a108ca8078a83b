package payments3

import app.payment5.PaymentResult
import io.reactivex.Single

/**
 * Class for fetching current state of a payment by payment ID hash.
 */
internal interface PaymentStateSource {

    /**
     * Fetch payment state from a service.
     *
     * @param paymentIdHash Unique hashed payment id.
     * @return [Single] with the [PaymentResult] object returned by the service.
     */
    fun fetchPaymentState(paymentIdHash: String): Single<PaymentResult>
}
