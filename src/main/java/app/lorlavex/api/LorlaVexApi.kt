/*
 * Declares the remote operations for receipts, conversations, users, transactions, payments and
 * settings as RxJava Singles that each emit one result or an error, plus an Observable of online
 * status and plain setters.
 */
package app.lorlavex.api

import app.payment5.Payment
import app.payment5.PaymentResultPresentation
import app.payment5.PaymentStatus
import app.payment5.QuestionnaireClarificationInfo
import app.payment5.Receipt
import app.payments3.RateType
import transfer2.TransferLimit
import io.reactivex.Observable
import io.reactivex.Single

interface LorlaVexApi {
    fun lastSyncTime(): Long
    fun fetchReceipts(receiptIds: List<String>): Single<List<Receipt>>
    fun fetchConversation(id: String): Single<PaymentResultPresentation>
    fun fetchAppClient(id: String): Single<Payment>
    fun fetchAppUser(id: String): Single<Payment>
    fun updateUser(id: String, info: QuestionnaireClarificationInfo): Single<PaymentStatus>
    fun fetchTransaction(transactionIdHash: String): Single<PaymentStatus>
    /**
     * Like fetchTransaction, but also passes a public RSA key string with the hash.
     */
    fun fetchTransactionWithKey(transactionIdHash: String, publicRsaKey: String): Single<PaymentStatus>
    fun sendMessage(id: String, text: String): Single<Payment>
    fun fetchPayment(paymentIdHash: String): Single<PaymentStatus>
    fun fetchSettings() : Single<TransferLimit>
    fun setDropItemsPosition(isDropItemsPosition: Boolean)
    /**
     * Unlike the Singles, this Observable can emit many values as the online state changes.
     */
    fun observeOnline(): Observable<Boolean>
    fun setNotificationType(type: RateType)
}
