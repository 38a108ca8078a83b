package paymentconfirmation

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** Confirms a payment with the code sent by SMS, and reads that code and the payment's token. */
interface PaymentConfirmationSource {

    fun confirmPayment(paymentIdHash: String, confirmationId: String, code: String): Completable

    fun getPaymentStatus(paymentIdHash: String, confirmationId: String): Single<String>

    fun observeSmsCode(): Observable<String>
}
