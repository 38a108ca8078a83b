/*
 * Gathers wallet and card accounts, operation histories, balance concealment state and in-app
 * review readiness behind AuthConfig. Every public method subscribes on io. Account-scoped reads
 * get the account id from PrivateDataSource, and most first pass requirePrivateData.
 * observeAccounts combines the wallet and card resource streams into one list, and cards in
 * delivery are enriched by withDeliveryInfo with a formatted profile address and a delivery time
 * text.
 */
package app.wallet3

import dorsania.GetProfileUseCase
import com.zallavo.wallet.R
import app.identification.Wallet
import app.history.AccountMetaDataStore
import app.history.HistoryRepository
import app.history.DalviRelSource
import app.delivery.AddressFormatter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.text.DateFormat
import app.datastate.Resource
import app.datastate.combineData as combineResources
import app.datastate.mapSingle as flatMapSingleData
import androidx.paging.PagingData
import strings.StringProvider
import app.balance.BalanceConcealmentStore
import app.review2.InAppReviewManager
import schedulers.SchedulersProvider
import data.cards.CardDetailsMapper
import data.cards.CardsCache
import app.auth.AuthConfig
import app.payments3.AccountMetaData
import app.payments3.ActivationStatus as BalanceConcealmentState
import app.model2.PaymentAccount
import app.payments3.CardStatus
import app.payments3.Currency2 as Currency
import app.payments3.OperationItem
import app.model2.PaymentAccount.CardAccount
import app.terminal.SingleListUseCase
import app.wallet5.WalletRepository
import app.crypto2.PrivateDataSource
import app.crypto2.requirePrivateData

internal class WalletCardsRepository(
    private val walletHistorySource: DalviRelSource,
    private val cardHistorySource: HistoryRepository,
    private val walletSource: WalletRepository,
    private val profileSource: GetProfileUseCase,
    private val countriesSource: SingleListUseCase,
    private val formattedAddressSource: AddressFormatter,
    private val cardsSource: CardsCache,
    private val cardAccountsSource: CardDetailsMapper,
    private val privateDataSource: PrivateDataSource,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val balanceConcealmentSource: BalanceConcealmentStore,
    private val stringProvider: StringProvider,
    private val inAppReviewSource: InAppReviewManager,
    private val schedulersProvider: SchedulersProvider
) : AuthConfig {

    /**
     * Unlike the other account-scoped reads, this reads the account id directly, without the
     * requirePrivateData gate.
     */
    override fun observeAccountMetaData(): Observable<AccountMetaData> {
        return privateDataSource.getAccountId()
            .flatMapObservable { selectedAccountMetaDataSource.observeMetaData(it) }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * The history request combines the account id, obtained after the private data check, with the
     * given cardId. PagingData values from the history repository are emitted as they arrive.
     */
    override fun loadCard(
        cardId: String
    ): Observable<PagingData<OperationItem>> {
        return privateDataSource.requirePrivateData()
            .flatMap { privateDataSource.getAccountId() }
            .flatMapObservable { cardHistorySource.fetchHistory(HistoryRepository.GetHistoryRequest(it, cardId)) }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Wallet history is keyed by currency only. Private data is required, but no account id is
     * read.
     */
    override fun loadWallet(currency: Currency): Observable<PagingData<OperationItem>> {
        return privateDataSource
            .requirePrivateData()
            .flatMapObservable { walletHistorySource.observeHistory(currency) }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * The wallet stream and the enriched card stream are combined into one Resource whose data is
     * a pair of wallet and cards. If the delivery enrichment fails, the card stream fails with it.
     */
    override fun observeAccounts(): Observable<Resource<List<PaymentAccount>>> {
        return privateDataSource
            .requirePrivateData()
            .flatMap { privateDataSource.getAccountId() }
            .flatMapObservable { accountId ->
                walletSource.observe(WalletRepository.GetWalletArgs(accountId)).combineResources(
                    cardsSource.observeAll(CardsCache.GetCardsArgs(accountId))
                        .flatMapSingleData { cards -> cardAccountsSource.mapToDetails(cards).withDeliveryInfo() },
                    false
                )
            }
            .map { resource ->
                val (wallet, cards) = checkNotNull(value = resource.data) { "Unexpected state" }
                // If the combined data is null, checkNotNull throws "Unexpected state" and errors
                // the stream. For a wallet with 2 walletAccounts and 3 cards, data holds 5
                // accounts, wallet accounts first. Null cards give only the wallet accounts, and a
                // null wallet gives null data even when cards exist. isLoading and error are
                // copied through.
                Resource(
                    data = wallet?.let { it.walletAccounts + (cards ?: emptyList()) },
                    isLoading = resource.isLoading,
                    error = resource.error
                )
            }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    /**
     * Emits availability changes from the private data source, which signal when the account lists
     * may need refreshing.
     */
    override fun observeAccountsUpdates(): Observable<Boolean> {
        return privateDataSource.observeAvailability().subscribeOn(schedulersProvider.io())
    }

    override fun observeActivationStatus(): Observable<BalanceConcealmentState> {
        return balanceConcealmentSource.observeState().subscribeOn(schedulersProvider.io())
    }

    /**
     * The status is written through the concealment store and completes when the store's
     * Completable does.
     */
    override fun setActivationStatus(status: BalanceConcealmentState): Completable {
        return balanceConcealmentSource.updateState(status).subscribeOn(schedulersProvider.io())
    }

    /**
     * The review manager goes into the wrapper only when shouldRequestReview returns true;
     * otherwise the wrapper holds null.
     */
    override fun getInAppReview(): Single<InAppReviewManagerWrapper> {
        return inAppReviewSource.shouldRequestReview()
            .map { readyForReview ->
                if (readyForReview) InAppReviewManagerWrapper(reviewManager = inAppReviewSource.reviewManager)
                else InAppReviewManagerWrapper(reviewManager = null)
            }
            .subscribeOn(schedulersProvider.io())
    }

    // Cards in delivery get the formatted profile address and the expected delivery time.
    private fun Single<List<CardAccount>>.withDeliveryInfo(): Single<List<CardAccount>> {
        // The profile address is looked up only if at least one card has DELIVERY status.
        // Otherwise the list is paired with null, and the map below returns it unchanged. A
        // profile without an address fails this Single with "No address".
        return flatMap { cards ->
            if (cards.any { it.status == CardStatus.DELIVERY }) {
                // The order is account id, profile, address, country list, then formatting. The
                // country list is fetched only after the address is known and is passed with it to
                // format.
                privateDataSource
                    .getAccountId()
                    .flatMap { userId ->
                        profileSource.get(GetProfileUseCase.GetProfileArgs(userId))
                    }
                    .map { profile ->
                        checkNotNull(value = profile.address) { "No address" }
                    }
                    .flatMap { address ->
                        countriesSource.get(Unit)
                            .flatMap { countries ->
                                formattedAddressSource.format(address, countries)
                            }
                    }
                    .map { formattedAddress -> cards to formattedAddress }
            } else Single.just<Pair<List<CardAccount>, String?>>(cards to null)
        }
            .map { (cards, formattedAddress) ->
                if (formattedAddress != null) {
                    // Only DELIVERY cards are copied with deliveryInfo, and all others pass
                    // through unchanged. The time text uses issueDate in the default locale's
                    // short date format, or the unknown-date string when issueDate is null. For
                    // two cards where only the second is DELIVERY, the first is kept as is and the
                    // second gains the formatted address.
                    cards.map { card ->
                        if (card.status == CardStatus.DELIVERY) card.copy(
                            deliveryInfo = CardAccount.CardDeliveryInfo(
                                address = formattedAddress,
                                deliveryInfo = stringProvider.getFormattedString(
                                    R.string.accounts_card_delivery_info_delivery_time,
                                    card.issueDate?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) }
                                        ?: stringProvider.getString(R.string.accounts_card_delivery_info_delivery_time_date_unknown)
                                )
                            )
                        ) else card
                    }
                } else { cards }
            }
    }
}
