/*
 * Declares the RxJava contract for wallet card payments. The CardPaymentCalculation emitted by
 * requestQuote is the type createPayment takes, so a quote comes before creation. confirmPayment
 * and cancelPayment act on a payment by its string id and only signal completion or error.
 * listTransactions yields the card payment methods for a wallet, card and transfer direction.
 */
package app.payment6

import app.identification.Wallet
import app.payment.card.CardPaymentApi.CalculateCardPaymentRequest
import app.payment.card.CardPaymentApi.CardPaymentCalculation
import app.payment.card.CardPaymentApi.ConfirmCardPaymentRequest
import app.payment.card.CardPaymentApi.ConfirmCardPaymentResponse
import app.payment.card.CardPaymentApi.CreateCardPaymentResponse
import app.payments3.Card
import app.payments3.CardPaymentMethod
import cards2.CardRepository.TransferDirection
import io.reactivex.Completable
import io.reactivex.Single

interface WalletPaymentService {
    fun listTransactions(
        wallet: Wallet,
        card: Card,
        direction: TransferDirection
    ): Single<List<CardPaymentMethod>>

    fun getPaymentStatus(
        request: ConfirmCardPaymentRequest
    ): Single<ConfirmCardPaymentResponse>

    fun createPayment(request: CardPaymentCalculation): Single<CreateCardPaymentResponse>

    fun requestQuote(request: CalculateCardPaymentRequest): Single<CardPaymentCalculation>

    fun confirmPayment(paymentId: String): Completable

    fun cancelPayment(paymentId: String): Completable
}
