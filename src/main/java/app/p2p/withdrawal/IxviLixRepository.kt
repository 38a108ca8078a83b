/*
 * Declares the asynchronous operations of the IxviLix withdrawal flow. Calls that return one
 * result use Single, while observeInProgress is an Observable that can emit a Boolean flag
 * repeatedly.
 */
package app.p2p.withdrawal

import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.Currency2 as Currency
import io.reactivex.Observable
import io.reactivex.Single
import payments2.PaymentMethodV2

interface IxviLixRepository {
    /**
     * walletPhone and invitePrecalcPaymentMethodId are nullable; the outcome is one of the
     * IxviLixResult cases.
     */
    fun resolveUser(
        phone: String,
        walletPhone: String?,
        invitePrecalcPaymentMethodId: String?,
    ): Single<IxviLixResult>

    fun initWithdrawal(request: IxviLixInitRequest): Single<IxviLixInitResponse>
    fun sendRequest(request: SubmitPaymentRequest): Single<SubmitPaymentResponse>

    /**
     * Amount and account balance are passed as strings. paymentMethodV2 may be null, while
     * currency and destinationWalletHash are required.
     */
    fun precalculate(
        paymentMethodV2: PaymentMethodV2?,
        currency: Currency.StandardCurrency,
        amount: String,
        accountBalance: String,
        destinationWalletHash: String,
    ): Single<TransferResult>

    fun observeInProgress(): Observable<Boolean>
}
