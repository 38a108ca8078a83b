/*
 * Serves payment, transfer, receipt and settings requests, mostly by forwarding to PaymentService
 * after privateDataSource.availabilityOnce emits, with the work subscribed on the io scheduler.
 * fetchSettings loads a fresh wallet and reduces its limits to a single TransferLimit through
 * transferPlan and pickCheaperPayment. The class also holds a relay that links
 * setDropItemsPosition to observeOnline. In init it subscribes to the refresh controller so that
 * each refresh type it emits prefetches all goals.
 */
package app.wallet3

import app.lorlavex.api.LorlaVexApi
import goals.GoalRepository
import app.identification.IdentificationStatus
import app.identification.Wallet
import io.reactivex.Observable
import io.reactivex.Single
import language.AppLanguageProvider
import app.payments3.PaymentLimitType
import app.payments3.RateType
import app.payments3.difference
import com.jakewharton.rxrelay2.PublishRelay
import app.payment5.PaymentResultPresentation
import app.payment5.QuestionnaireClarificationInfo
import app.payment5.Receipt
import paymentresult.PaymentResultSource
import app.payment4.PaymentService
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payments4.RefreshController
import schedulers.SchedulersProvider
import transfer2.TransferLimit
import app.wallet5.WalletRepository

class PaymentsRepository(
    private val goalsSource: GoalRepository,
    private val paymentsSource: PaymentService,
    private val schedulersProvider: SchedulersProvider,
    private val refreshDataSource: RefreshController,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val paymentResultSource: PaymentResultSource,
    private val appLanguageDataProvider: AppLanguageProvider
) : LorlaVexApi {

    /**
     * The relay is serialized, so accept may be called from any thread. Because it is a
     * PublishRelay, a subscriber gets only values sent after it subscribes.
     */
    private val dropItemsRelay = PublishRelay.create<Boolean>().toSerialized()

    /**
     * The subscription is made once per instance and its Disposable is not kept. onErrorComplete
     * ends the stream at the first error, so later refresh types after that no longer prefetch.
     */
    init {
        refreshDataSource.refreshType
            .observeOn(schedulersProvider.io())
            .flatMapCompletable {
                goalsSource.prefetchAll(Unit)
            }
            .onErrorComplete()
            .subscribe()
    }

    override fun fetchAppClient(id: String) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.getPayment(id) }
        .subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.io())

    override fun fetchAppUser(id: String) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.getInvoice(id) }
        .subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.io())

    override fun updateUser(id: String, info: QuestionnaireClarificationInfo) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.updateTransfer(id, info) }
        .subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.io())

    /**
     * There is no observeOn here, so the result arrives on whatever thread the payment source
     * emits on.
     */
    override fun fetchTransaction(transactionIdHash: String) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.getTransferState(transactionIdHash) }
        .subscribeOn(schedulersProvider.io())

    override fun fetchTransactionWithKey(
        transactionIdHash: String,
        publicRsaKey: String
    ) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.acceptTransfer(transactionIdHash, publicRsaKey) }
        .subscribeOn(schedulersProvider.io())

    override fun sendMessage(id: String, text: String) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.addNote(id, text) }
        .subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.io())

    override fun fetchPayment(paymentIdHash: String) = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.getPaymentState(paymentIdHash) }
        .subscribeOn(schedulersProvider.io())

    /**
     * skipCache = true forces a fresh wallet fetch. onErrorReturn is last, so any failure along
     * the way, including a missing wallet id, yields NoLimit instead of an error.
     */
    override fun fetchSettings() = privateDataSource
        .availabilityOnce()
        .flatMap { privateDataSource.fetchWalletId() }
        .flatMap {
            walletSource.get(
                WalletRepository.GetWalletArgs(walletId = it),
                skipCache = true
            )
        }
        .map { transferPlan(it) }
        .subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.io())
        .onErrorReturn { transferPlanFallback(it) }

    override fun setDropItemsPosition(isDropItemsPosition: Boolean) {
        dropItemsRelay.accept(isDropItemsPosition)
    }

    /**
     * Emits exactly the values passed to setDropItemsPosition; hide() keeps callers from pushing
     * values into the relay.
     */
    override fun observeOnline(): Observable<Boolean> {
        return dropItemsRelay.hide()
    }

    override fun setNotificationType(type: RateType) {
        refreshDataSource.refresh(type)
    }

    /**
     * flatMapSingle runs the receipt requests at the same time, so the list follows completion
     * order, not input order. A single failure fails the whole list, and an empty id list gives an
     * empty list.
     */
    override fun fetchReceipts(receiptIds: List<String>): Single<List<Receipt>> =
        Observable.fromIterable(receiptIds)
            .flatMapSingle { getReceiptStatement(it) }
            .toList()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

    /**
     * Returns the current clock time on each call; nothing is stored.
     */
    override fun lastSyncTime(): Long {
        return System.currentTimeMillis()
    }

    override fun fetchConversation(id: String): Single<PaymentResultPresentation> = appLanguageDataProvider
        .language()
        .flatMap {
            paymentResultSource
                .fetchResult(id, it.lowercase())
        }
        .subscribeOn(schedulersProvider.io())

    // region helpers

    private fun getReceiptStatement(receiptId: String): Single<Receipt> = privateDataSource
        .availabilityOnce()
        .flatMap { paymentsSource.getReceipt(receiptId) }

    /**
     * Keeps the matching limit with the smallest difference. Example: two PAY_TOTAL_AMT_TO limits
     * with differences 300 and 120 give the limit with 120. If no limit matches, the result is
     * NoLimit.
     */
    private fun transferPlan(wallet: Wallet): TransferLimit {

        if (wallet.identificationStatus !in supportedTypes) {
            return TransferLimit.NoLimit
        }

        // keeps the limit with the smallest difference
        var element: TransferLimit = TransferLimit.NoLimit

        when (wallet.identificationStatus) {
            IdentificationStatus.PAYMENT_ACCOUNT -> {
                val limits = wallet.limits.filter { it.type == PaymentLimitType.PAY_TOTAL_AMT_TO }
                for (limit in limits) {
                    // On the first pass, element is still NoLimit, so pickCheaperPayment simply
                    // takes the new SuccessLimit.
                    element = pickCheaperPayment(
                        TransferLimit.SuccessLimit(
                            limit,
                            IdentificationStatus.PAYMENT_ACCOUNT
                        ), element
                    )
                }
            }
            IdentificationStatus.SIMPLE_IDENT -> {
                val limits = wallet.limits.filter {
                    // A SIMPLE_IDENT wallet compares its monthly incoming and outgoing limits
                    // together.
                    it.type == PaymentLimitType.PAY_MONTHLY_TO ||
                            it.type == PaymentLimitType.PAY_MONTHLY_FROM
                }
                for (limit in limits) {
                    element = pickCheaperPayment(
                        TransferLimit.SuccessLimit(
                            limit,
                            IdentificationStatus.SIMPLE_IDENT
                        ), element
                    )
                }
            }
            else -> Unit
        }

        return element
    }

    /**
     * Ignores the error and always returns NoLimit.
     */
    private fun transferPlanFallback(e: Throwable): TransferLimit {
        return TransferLimit.NoLimit
    }

    /**
     * When both sides are SuccessLimit, the smaller difference wins, and a tie keeps first.
     * Otherwise first wins unless it is NoLimit. Example: first NoLimit and second SuccessLimit
     * gives second.
     */
    private fun pickCheaperPayment(first: TransferLimit, second: TransferLimit): TransferLimit =
        if (first is TransferLimit.SuccessLimit && second is TransferLimit.SuccessLimit) {
            if (first.limit.difference().value > second.limit.difference().value) {
                second
            } else {
                first
            }
        } else if (first != TransferLimit.NoLimit) {
            first
        } else {
            second
        }

    /**
     * Only these statuses get limits computed; any other status returns NoLimit early.
     */
    private companion object {
        val supportedTypes = setOf(
            IdentificationStatus.SIMPLE_IDENT,
            IdentificationStatus.PAYMENT_ACCOUNT
        )
    }
    // endregion
}
