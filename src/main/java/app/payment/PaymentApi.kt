/*
 * Contract for sending a payment option and for fetching payment details by id, each as one Rx
 * result.
 */
package app.payment

import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import io.reactivex.Single

interface PaymentApi {

    fun send(
        request: PaymentOption,
    ): Single<TransferResult>

    fun getPaymentDetails(
        id: String,
        isCardSenderMethod: Boolean,
    ): Single<SubmitPaymentResponse>
}
