/*
 * Declares payment operations as RxJava types. Single is used for one-shot results, Completable
 * for addCardHolder, which yields no value, and Observable for a loading flag that can emit many
 * times.
 */
package paymentapi

import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.Currency2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import payment.card.ExternalCardPaymentInitResponse
import payments2.PaymentMethodV2

interface PaymentApi {
    fun sendRequest(request: SubmitPaymentRequest): Single<SubmitPaymentResponse>

    fun observeLoading(): Observable<Boolean>

    fun getStatus(): Single<ExternalCardPaymentInitResponse>

    /**
     * amount and accountBalance arrive as Strings, so any parsing is left to implementers, and
     * selectedCardId may be null.
     */
    fun createPayment(
        paymentMethodV2: PaymentMethodV2,
        currency: Currency2.StandardCurrency,
        amount: String,
        accountBalance: String,
        selectedCardId: String?
    ): Single<TransferResult>

    fun addCardHolder(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        cardDetails: String
    ): Completable
}
