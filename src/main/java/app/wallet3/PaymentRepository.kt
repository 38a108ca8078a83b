/*
 * Runs payment- and card-related side effects: it saves account metadata, refreshes wallet or card
 * caches, pulses the RefreshController, and polls a payment's state until it is final. Most flows
 * first pass availabilityOnce, then read the wallet id from privateDataSource and hand it to the
 * relevant source. removeCard and the outer chain of getPayment skip that gate. Whenever account
 * metadata is saved, refreshData is called only after the save completes, so the refresh signal
 * fires after the write.
 */
package app.wallet3

import app.cards.CardStorage
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.history.AccountMetaDataStore
import app.payments3.AccountMetaData
import app.payments3.Currency2
import app.payments3.PaymentMethodType
import app.payments4.RefreshController
import app.wallet5.WalletRepository
import data.cards.CardsCache
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import app.payment5.PaymentResult
import payments3.PaymentStateSource
import schedulers.SchedulersProvider
import wallet.payment.PaymentLookup

internal class PaymentRepository(
    private val paymentStateSource: PaymentStateSource,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val cardsSource: CardsCache,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val paymentSource: PaymentLookup,
    private val schedulersProvider: SchedulersProvider,
    private val refreshDataSource: RefreshController
) : CardStorage {

    /**
     * Any failure along the chain, including availabilityOnce, the wallet id lookup or the wallet
     * refresh, is dropped by onErrorComplete, so clear never signals an error.
     */
    override fun clear(): Completable =
        privateDataSource.availabilityOnce()
            .flatMap {
                fetchPrivateData()
            }
            .flatMapCompletable { walletId ->
                removeCardAndRefresh(
                    walletId = walletId
                )
            }
            .onErrorComplete()
            .subscribeOn(schedulersProvider.scheduler())
            .observeOn(schedulersProvider.scheduler())

    /**
     * Looks up the payment by hash in the current wallet and, if it is found, saves its account as
     * WALLET-type metadata. Unlike clear, errors from any step reach the subscriber.
     */
    override fun removePayment(paymentIdHash: String): Completable =
        privateDataSource.availabilityOnce()
            .flatMap {
                fetchPrivateData()
            }
            .flatMapMaybe { walletId ->
                fetchPaymentByHash(
                    walletId = walletId,
                    hash = paymentIdHash
                )
            }
            .flatMapCompletable { request ->
                sendPaymentRequest(
                    request = request
                )
            }
            .subscribeOn(schedulersProvider.scheduler())

    /**
     * Ticks every second, starting one second after subscription, and polls one tick at a time via
     * concatMapMaybe. takeUntil passes through the first final result and stops, and lastElement
     * returns that result. With roughly fifteen ticks before the 15-second timeout, a payment that
     * is still not final fails with TimeoutException.
     */
    override fun getPayment(paymentIdHash: String): Maybe<PaymentResult> =
        Flowable.interval(1, TimeUnit.SECONDS)
            .concatMapMaybe {
                pollPaymentState(
                    hash = paymentIdHash,
                )
            }
            .takeUntil(::isPaymentFinished)
            .lastElement()
            .timeout(15, TimeUnit.SECONDS)
            .subscribeOn(schedulersProvider.scheduler())

    /**
     * Saves the card id as CARD-type metadata and then pulses the refresh signal; it needs neither
     * the wallet id nor the availability gate.
     */
    override fun removeCard(cardId: String): Completable =
        selectedAccountMetaDataSource.saveMetaData(
            metaData = AccountMetaData(
                accountId = cardId,
                type = PaymentMethodType.CARD
            )
        ).andThen(
            Completable.fromAction {
                refreshData()
            }
        ).subscribeOn(schedulersProvider.scheduler())

    /**
     * The only call made is cardsSource.refresh for the entry keyed by cardId, with the current
     * wallet id in its args.
     */
    override fun deleteCard(cardId: String): Completable =
        privateDataSource.availabilityOnce()
            .flatMap {
                fetchPrivateDataForRemove()
            }
            .flatMapCompletable { walletId ->
                updateCardOnServer(
                    cardId = cardId,
                    walletId = walletId
                )
            }
            .subscribeOn(schedulersProvider.scheduler())

    private fun fetchPrivateData(): Single<String> =
        privateDataSource.getWalletId()

    private fun fetchPrivateDataForRemove(): Single<String> =
        privateDataSource.getWalletId()

    /**
     * refreshData runs after the wallet refresh completes. The
     * refresh does not fire if the wallet refresh fails.
     */
    private fun removeCardAndRefresh(walletId: String): Completable {
        return walletSource.refresh(
            args = WalletRepository.GetWalletArgs(
                walletId = walletId
            ),
        ).andThen(
            Completable.fromAction {
                refreshData()
            }
        )
    }

    /**
     * Fires the shared RefreshController signal; clear, removePayment and removeCard call it after
     * their writes finish.
     */
    private fun refreshData() {
        refreshDataSource.refresh()
    }

    private fun fetchPaymentByHash(
        walletId: String,
        hash: String
    ): Maybe<Currency2.StandardCurrency> =
        paymentSource.findPayment(
            walletId = walletId,
            paymentIdHash = hash
        )

    /**
     * The refresh fires after the metadata save completes for a found payment. If findPayment is
     * empty, neither the refresh nor the save happens and removal completes.
     */
    private fun sendPaymentRequest(request: Currency2.StandardCurrency): Completable {
        return selectedAccountMetaDataSource.saveMetaData(
            metaData = AccountMetaData(
                accountId = request.accountId,
                type = PaymentMethodType.WALLET
            )
        ).andThen(
            Completable.fromAction {
                refreshData()
            }
        )
    }

    /**
     * Each tick re-checks availabilityOnce before fetching. onErrorComplete turns any failure into
     * an empty result, so that tick yields nothing and the next tick retries.
     */
    private fun pollPaymentState(hash: String): Maybe<PaymentResult> =
        privateDataSource.availabilityOnce()
            .flatMap {
                fetchPaymentStateForHash(
                    hash = hash
                )
            }
            .toMaybe()
            .onErrorComplete()

    private fun updateCardOnServer(
        cardId: String,
        walletId: String
    ): CompletableSource =
        cardsSource.refresh(
            key = cardId,
            args = CardsCache.GetCardArgs(
                walletId = walletId
            )
        )

    private fun fetchPaymentStateForHash(
        hash: String
    ): Single<PaymentResult> =
        paymentStateSource.fetchPaymentState(
            paymentIdHash = hash
        )

    /**
     * Serves as the takeUntil predicate, so the first result with isFinal true ends polling.
     */
    private fun isPaymentFinished(paymentResult: PaymentResult): Boolean =
        paymentResult.isFinal
}
