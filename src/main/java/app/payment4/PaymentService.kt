/*
 * Declares the asynchronous payment operations as RxJava types: each query or update returns a
 * Single that emits one result or an error, while confirmPayment returns a Completable. Only
 * precalculate has a body, forwarding to doPrecalc with its default flag, so implementers supply
 * everything else.
 */
package app.payment4

import app.payments3.Currency2
import io.reactivex.Completable
import io.reactivex.Single
import payments2.PaymentMethodV2
import payments2.TransactionCategory
import app.payment5.Payment
import app.payment5.SubmitPaymentRequest
import app.payment5.PaymentStatus
import app.payment5.PrecalcRequest
import app.payment5.QuestionnaireClarificationInfo
import app.payment5.Receipt
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult

interface PaymentService {
    fun createPayment(request: SubmitPaymentRequest): Single<SubmitPaymentResponse>
    fun getPaymentToken(paymentIdHash: String, confirmationId: String): Single<String>

    fun getPayment(id: String): Single<Payment>
    fun getInvoice(id: String): Single<Payment>
    fun updateTransfer(id: String, info: QuestionnaireClarificationInfo): Single<PaymentStatus>
    fun getTransferState(transferIdHash: String): Single<PaymentStatus>
    fun acceptTransfer(transferIdHash: String, publicRsaKey: String): Single<PaymentStatus>
    fun addNote(id: String, text: String): Single<Payment>
    fun getPaymentState(paymentIdHash: String): Single<PaymentStatus>
    /**
     * Each filter defaults to null, so callers may pass any subset by name; how a null filter is
     * treated is left to the implementation.
     */
    fun getPaymentMethods(category: TransactionCategory? = null,
                          fromCurrency: Currency2.StandardCurrency? = null,
                          toCurrency: Currency2.StandardCurrency? = null): Single<List<PaymentMethodV2>>

    fun doPrecalc(request: PrecalcRequest,
                  doNotInterceptMe: Boolean = false): Single<TransferResult>

    /** The callers' name for doPrecalc with interception left on. */
    fun precalculate(request: PrecalcRequest): Single<TransferResult> = doPrecalc(request)

    /**
     * Completable signals only completion or an error, so a caller learns of success here without
     * any returned value.
     */
    fun confirmPayment(paymentIdHash: String, confirmationId: String, code: String): Completable

    fun getReceipt(receiptId: String): Single<Receipt>
}
