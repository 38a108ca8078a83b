/*
 * Builds the list of transfer options for a currency by running four loads in parallel: withdrawal
 * providers filtered by currency, recent recipients, an optional wallet card entry and a feature
 * state. loadPaymentItems passes the private data gate, zips these loads into LocalZipResult, then
 * turns that result into ordered TransferListItem rows. The wallet card entry comes from the
 * issued host cards in the cache, the wallet fetched from WalletRepository and that card's
 * incoming transactions. Any failure on that card path gives no entry instead of failing the list.
 * loadRecentRecipients separately returns the wallet's permissions, or an empty set on error.
 */
package app.wallet3

import android.annotation.SuppressLint
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.identification.WalletPermission
import app.payments2.PaymentMethod
import app.payments2.PaymentProviderType
import app.payments3.Card
import app.payments3.CardPaymentMethod
import app.payments3.CardStatus
import app.payments3.ProductChannel
import app.payments3.Currency2
import app.payments3.ExternalUser
import app.payments3.PaymentMethod as PaymentSourceType
import app.terminal.providers.ProviderRepository
import app.wallet5.WalletRepository
import app.payment6.WalletPaymentService
import cards2.CardRepository.TransferDirection
import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.TransferPaymentMethod
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.TransferPaymentMethod.Transfer
import data.cards.CardsCache
import features.Feature
import features.FeatureState
import features.FeatureStateProvider
import io.reactivex.Single
import option.NoneOption
import option.Option
import option.toOption
import payments.PaymentProvidersRequest
import recipients.RecentRecipientsRepository
import schedulers.SchedulersProvider
import payments2.TransactionCategory
import transfers.PaymentOptions

class PaymentOptionsRepository(
    private val paymentProvidersSource: ProviderRepository,
    private val recentRecipientsSource: RecentRecipientsRepository,
    private val privateDataSource: PrivateDataSource,
    private val cardsSource: CardsCache,
    private val walletSource: WalletRepository,
    private val cardPaymentsSource: WalletPaymentService,
    private val featureStateProvider: FeatureStateProvider,
    private val schedulersProvider: SchedulersProvider
) : PaymentOptions {
    /**
     * An error from the gate or from loading providers fails this Single, and through Single.zip
     * it fails the whole combined load.
     */
    private fun loadProvidersForCurrency(currency: Currency2): Single<List<PaymentMethod>> =
        privateDataSource.availabilityOnce()
            .flatMap { fetchWithdrawalProviders() }
            .map { providers -> filterProvidersByCurrency(currency, providers) }

    private fun fetchWithdrawalProviders() =
        paymentProvidersSource.loadProviders(PaymentProvidersRequest(TransactionCategory.WITHDRAWAL))

    /**
     * For a non-Euro currency, a provider is kept only if at least one of its restrictions names
     * that exact currency; a provider with an empty restrictions list is dropped, because any on
     * an empty list is false.
     */
    private fun filterProvidersByCurrency(currency: Currency2, providers: List<PaymentMethod>) =
        // EuroCurrency keeps every provider; other currencies need a matching restriction.
        if (currency is Currency2.StandardCurrency.EuroCurrency) providers
        else providers.filter { provider -> provider.restrictions.any { it.currency == currency } }

    /**
     * onErrorReturnItem turns a failure anywhere on this path (gate, wallet id, card cache, wallet
     * lookup or transaction list) into NoneOption, so card problems leave the list without a
     * wallet card instead of failing the zip.
     */
    private fun loadWalletCardItem(currency: Currency2): Single<Option<Transfer>> =
        privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.walletId() }
            .flatMap { walletId ->
                loadPlasticCardForWallet(currency, walletId)
            }
            .onErrorReturnItem(NoneOption)

    private fun loadPlasticCardForWallet(
        currency: Currency2,
        walletId: String
    ): Single<Option<Transfer>> {
        return cardsSource.getAll(CardsCache.GetCardsArgs(walletId))
            .map { cards -> filterIssuedHostCards(cards) }
            .flatMap { hostCards -> findWalletCardAndFetch(currency, walletId, hostCards) }
    }

    /**
     * Keeps cards of type PLASTIC_HOST or VIRTUAL_HOST whose status is ISSUED, in cache order;
     * that order decides which card findWalletCardAndFetch picks.
     */
    private fun filterIssuedHostCards(cards: List<Card>): List<Card> = cards
        .filter {
            (it.cardType == ProductChannel.PLASTIC_HOST || it.cardType == ProductChannel.VIRTUAL_HOST) &&
                it.status == CardStatus.ISSUED
        }

    private fun findWalletCardAndFetch(
        currency: Currency2,
        walletId: String,
        filteredCards: List<Card>
    ): Single<Option<Transfer>> {
        // Euro takes the first remaining card whatever its currency; any other currency takes the
        // first card with exactly that currency. Example: cards [A in X, B in Y] with currency Y
        // gives B, and with Euro gives A.
        val card = if (currency is Currency2.StandardCurrency.EuroCurrency) {
            filteredCards.firstOrNull()
        } else {
            filteredCards.firstOrNull { it.currency == currency }
        }

        // Without a matching card no wallet or transaction call is made. With one, the wallet is
        // fetched with the second argument true, then the card's TransferDirection.IN transactions
        // are listed and reduced to one item.
        return when (card) {
            null -> Single.just(NoneOption)
            else ->
                walletSource.get(WalletRepository.GetWalletArgs(walletId), true)
                    .flatMap { wallet -> cardPaymentsSource.listTransactions(wallet, card, TransferDirection.IN) }
                    .map { pickWalletItem(it) }
        }
    }

    /**
     * Wraps the first method whose source type is WALLET as a Transfer; an empty list, or one with
     * no wallet-sourced method, gives an empty Option.
     */
    private fun pickWalletItem(methods: List<CardPaymentMethod>): Option<Transfer> {
        return methods
            .firstOrNull { it.from.type == PaymentSourceType.WALLET }
            .let { it?.let { Transfer(it) }.toOption() }
    }

    /**
     * Holds one result of the zip in combineProviderData; walletCardItem is null when no card item
     * was found.
     */
    data class LocalZipResult(
        val providers: List<PaymentMethod>,
        val recentRecipients: Set<ExternalUser>,
        val walletCardItem: TransferPaymentMethod?,
        val nearbyMessagesFeatureState: FeatureState
    )

    /**
     * Single.zip emits once all four sources have succeeded and fails if any of them fails. The
     * Option from loadWalletCardItem is unwrapped to a nullable with valueOrNull.
     */
    private fun combineProviderData(
        currency: Currency2,
        it: Boolean
    ): Single<LocalZipResult> =
        Single.zip(
            loadProvidersForCurrency(currency),
            recentRecipientsSource.load(),
            loadWalletCardItem(currency),
            featureStateProvider.getState(Feature.AlwaysOn)
        ) { providers, recipients, cardItem, featureState ->
            LocalZipResult(providers, recipients, cardItem.valueOrNull, featureState)
        }

    /**
     * Items keep this order: optional separator, recent contacts, spacer, wallet card, one
     * item per provider in provider order, then the actions of the TO_INTERNAL provider. Example:
     * Euro, providers [TO_CARD, TO_INTERNAL], no recipients, no card, addHeader false gives
     * [EmptyItem, ExternalCard, ByPhoneNumber, QrCode, ZaltaFen], plus NearbyPeople when that
     * feature is enabled.
     */
    private fun buildPaymentItems(
        addHeader: Boolean,
        currency: Currency2,
        localZipResult: LocalZipResult
    ): List<TransferListItem> {
        val providers = localZipResult.providers
        val recentRecipients = localZipResult.recentRecipients
        val walletCardItem = localZipResult.walletCardItem
        return mutableListOf<TransferListItem>().apply {
            if (addHeader) add(TransferListItem.Separator)

            // Only the first TO_INTERNAL provider is used, both for recent contacts and for the
            // trailing QR, ZaltaFen and nearby actions.
            val toInternalProvider = providers
                .firstOrNull { it.providerAlias == PaymentProviderType.TO_INTERNAL }

            // Recent contacts need a TO_INTERNAL provider because each RecentRecipients item is
            // bound to it; the set is turned into a list in its iteration order.
            if (toInternalProvider != null && recentRecipients.isNotEmpty()) {
                add(TransferListItem.HeaderItem.RecentContactsHeader)
                add(TransferListItem.RecentRecipients(recentRecipients.toList(), toInternalProvider))
            }

            // The spacer is added only when something follows it. Recent contacts need a provider,
            // so with no providers and no card the result is either empty or just the separator.
            if (providers.isNotEmpty() || walletCardItem != null) add(TransferListItem.EmptyItem)

            // The wallet card item is listed whenever one was loaded for this currency.
            if (walletCardItem != null) add(walletCardItem)

            // Each provider gets exactly one row. A second TO_INTERNAL provider would still get
            // its own ByPhoneNumber row, while the trailing actions use only the first.
            for (provider in providers) when (provider.providerAlias) {
                PaymentProviderType.TO_CARD -> add(PaymentMethodItem.ExternalCard(provider))
                PaymentProviderType.TO_INTERNAL -> add(PaymentMethodItem.ByPhoneNumber(provider.name, provider))
                else -> add(PaymentMethodItem.ProviderItem(provider))
            }
            toInternalProvider?.let {
                add(PaymentMethodItem.QrCode(it))
                add(PaymentMethodItem.ZaltaFen(it))
                // NearbyPeople follows the state of Feature.AlwaysOn that was fetched in the zip.
                if (localZipResult.nearbyMessagesFeatureState.isEnabled) {
                    add(PaymentMethodItem.NearbyPeople(it))
                }
            }
        }.toList()
    }

    /**
     * The value emitted by availabilityOnce is passed to combineProviderData. Both subscription
     * and delivery use schedulersProvider.scheduler().
     */
    @SuppressLint("NewApi")
    override fun loadPaymentItems(
        currency: Currency2,
        addHeader: Boolean
    ) = privateDataSource.availabilityOnce()
        .flatMap { combineProviderData(currency, it) }
        .map { buildPaymentItems(addHeader, currency, it) }
        .subscribeOn(schedulersProvider.scheduler())
        .observeOn(schedulersProvider.scheduler())

    /**
     * Emits the permission set of the current wallet. onErrorReturn turns any failure, including a
     * failed gate, wallet id or wallet lookup, into an empty set.
     */
    override fun loadRecentRecipients(): Single<Set<WalletPermission>> = privateDataSource.availabilityOnce()
        .flatMap { privateDataSource.walletId() }
        .flatMap { id -> walletSource.get(WalletRepository.GetWalletArgs(id)) }
        .map { it.permissions }
        .onErrorReturn { emptySet() }
        .subscribeOn(schedulersProvider.scheduler())
        .observeOn(schedulersProvider.scheduler())

}
