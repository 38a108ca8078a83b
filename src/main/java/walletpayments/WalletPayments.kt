/*
 * Declares the wallet's payment operations as Rx streams: one-shot Singles for submitting a
 * payment, loading the external card top-up's init data and precalculating a card payment, and an
 * Observable of availability.
 */
package walletpayments

import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.Currency2.StandardCurrency
import io.reactivex.Observable
import io.reactivex.Single
import payment.card.ExternalCardPaymentInitResponse
import payments2.PaymentMethodV2

/**
 * Payments from the wallet and top-ups from an external card.
 */
interface WalletPayments {
    fun submitPayment(request: SubmitPaymentRequest): Single<SubmitPaymentResponse>

    fun observeAvailability(): Observable<Boolean>

    fun loadExternalCardPaymentInit(): Single<ExternalCardPaymentInitResponse>

    /**
     * Amount and balance arrive as strings; the result is priced for the card named by
     * selectedCardId.
     */
    fun precalculateCardPayment(
        paymentMethodV2: PaymentMethodV2,
        currency: StandardCurrency,
        amount: String,
        accountBalance: String,
        selectedCardId: String,
    ): Single<TransferResult>
}
