/*
 * Implements the card repository by running nearly every operation through the same chain: unlock
 * the private data source once, create a signature, then call the cards cache, card details
 * source, wallet source or profile source with that signature, subscribing on the IO scheduler.
 * Card lists given to resolveCards pass through resolveDelivery, which, only for cards in
 * delivery, loads the profile address, formats it with the country list and attaches a localized
 * delivery date. Two companion sets decide which cards getCardsList hides and which identification
 * statuses make hasActiveCard return true. The two wallet-state methods skip unlocking and pass
 * straight to the balance concealment store.
 */
package app.wallet3

import app.balance.BalanceConcealmentStore
import app.cards.CardsRepository
import app.cards.CardsRepository.CardRequest
import app.crypto.KeyPairSource
import app.crypto2.PrivateDataSource
import app.datastate.Resource
import app.datastate.mapSingle
import app.delivery.AddressFormatter
import app.identification.IdentificationStatus
import app.model2.PaymentAccount
import app.payments3.ActivationStatus
import app.payments3.Card
import app.payments3.CardStatus
import app.profile.settings.Profile
import schedulers.SchedulersProvider
import strings.StringProvider
import app.terminal.SingleListUseCase
import app.wallet5.WalletRepository
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import data.cards.CardRepository
import data.cards.CardsCache
import data.cards.CardsCache.GetCardArgs
import data.cards.CardsCache.GetCardsArgs
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.text.DateFormat
import dorsania.GetProfileUseCase
import dorsania.GetProfileUseCase.GetProfileArgs
import app.wallet5.WalletRepository.GetWalletArgs

internal class CardRepositoryImpl(
    private val privateDataSource: PrivateDataSource,
    private val cardDetailsSource: CardRepository,
    private val cardsSource: CardsCache,
    private val cardSecureSource: KeyPairSource,
    private val balanceConcealmentSource: BalanceConcealmentStore,
    private val schedulersProvider: SchedulersProvider,
    private val profileSource: GetProfileUseCase,
    private val countriesSource: SingleListUseCase,
    private val formattedAddressSource: AddressFormatter,
    private val stringProvider: StringProvider,
    private val walletSource: WalletRepository,
) : CardsRepository {

    /**
     * concatMapSingle resolves the cards one at a time and keeps their input order. An empty list
     * yields an empty list. If any card fails, for example a delivery card whose profile has no
     * address, the whole Single fails.
     */
    override fun resolveCards(cards: List<PaymentAccount.CardAccount>): Single<List<PaymentAccount.CardAccount>> =
        Observable.fromIterable(cards)
            .concatMapSingle(::resolveDelivery)
            .toList()

    override fun observeWalletState(): Observable<ActivationStatus> =
        balanceConcealmentSource.observeState()
            .subscribeOn(schedulersProvider.io())

    override fun saveWalletState(state: ActivationStatus): Completable =
        balanceConcealmentSource.updateState(state)
            .subscribeOn(schedulersProvider.io())

    /**
     * The signature is created only after unlockOnce succeeds. applyCardRequest then uses it to
     * change the settings and refresh the cached card.
     */
    override fun submitCardRequest(request: CardRequest): Completable =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMapCompletable { signature -> applyCardRequest(request, signature) }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    override fun setCardPin(cardId: String, pin: String): Completable =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMapCompletable { signature -> cardsSource.changePin(signature, cardId, pin) }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    /**
     * Each card the cache emits for this id is passed to getCardActions, so the observable emits
     * new widget states whenever the cached card changes.
     */
    override fun observeCardInfo(cardId: String): Observable<Resource<List<CardWidgetState>>> =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMapObservable { signature -> cardsSource.observeSingle(cardId, GetCardArgs(signature)) }
            .mapSingle { card -> cardDetailsSource.getCardActions(card) }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    override fun removeCard(cardId: String): Completable =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMapCompletable { signature -> cardDetailsSource.removeCard(signature, cardId) }
            .subscribeOn(schedulersProvider.io())

    override fun getCardDetails(cardId: String): Single<Card> =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMap { signature -> cardsSource.getSingle(cardId, GetCardArgs(signature), true) }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    override fun revealCardProduct(
        cardId: String,
        item: CardWidgetState.ProductState.NoSensitiveDataState,
    ): Single<CardWidgetState.ProductState.LoadedState> =
        privateDataSource.unlockOnce()
            .flatMap {
                // zip waits for all three sources before emitting. The first loadKeyPair result is
                // passed on as secretKey and the second as publicKey.
                Single.zip(
                    privateDataSource.createSignature(),
                    cardSecureSource.loadKeyPair(),
                    cardSecureSource.loadKeyPair(),
                ) { signature, secretKey, publicKey -> Triple(signature, secretKey, publicKey) }
            }
            .flatMap { (signature, secretKey, publicKey) ->
                cardDetailsSource.revealCardData(signature, cardId, item, secretKey, publicKey)
            }
            .subscribeOn(schedulersProvider.io())

    /**
     * The wallet counts as having an active card when its identification status is in
     * ACTIVE_CARD_IDENT_STATUSES, so NO_IDENT gives true and any status outside the set gives
     * false.
     */
    override fun hasActiveCard(): Single<Boolean> =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMap { signature ->
                walletSource.get(GetWalletArgs(signature))
                    .map { wallet -> wallet.identificationStatus in ACTIVE_CARD_IDENT_STATUSES }
            }
            // Any failure is reported as no active card.
            .onErrorReturn { false }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    /**
     * Cards whose status is INITIALIZED or UNKNOWN are dropped and every other status is kept. For
     * example, an INITIALIZED card and a DELIVERY card return a list containing only the DELIVERY
     * card.
     */
    override fun getCardsList(): Single<List<Card>> =
        privateDataSource.unlockOnce()
            .flatMap { privateDataSource.createSignature() }
            .flatMap { signature ->
                cardsSource.getAll(GetCardsArgs(signature), true)
                    .map { cards -> cards.filter { card -> card.status !in HIDDEN_CARD_STATUSES } }
            }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    private fun resolveDelivery(card: PaymentAccount.CardAccount): Single<PaymentAccount.CardAccount> =
        when (card.status) {
            // Only DELIVERY cards unlock, sign and load the profile. Cards in any other status are
            // emitted unchanged without touching the private data source.
            CardStatus.DELIVERY ->
                privateDataSource.unlockOnce()
                    .flatMap { privateDataSource.createSignature() }
                    .flatMap { signature -> profileSource.get(GetProfileArgs(signature)) }
                    .flatMap { profile -> resolveDeliveryAddress(card, profile) }
            else -> Single.just(card)
        }

    /**
     * If the profile has no address, error() throws inside the caller's flatMap, so the chain
     * fails with an IllegalStateException. With an address, the country list is loaded first
     * because the formatter needs it.
     */
    private fun resolveDeliveryAddress(
        card: PaymentAccount.CardAccount,
        profile: Profile,
    ): Single<PaymentAccount.CardAccount> =
        profile.address?.let { profileAddress ->
            countriesSource.get(Unit)
                .flatMap { countries -> formattedAddressSource.format(profileAddress, countries) }
                .map { address -> formatDeliveryTime(card, address) }
        } ?: error("No address")

    private fun formatDeliveryTime(
        card: PaymentAccount.CardAccount,
        address: String,
    ): PaymentAccount.CardAccount {
        val issueDate = card.issueDate
        // SHORT date formatting follows the default locale. A null issue date falls back to the
        // localized "unknown date" string, so the delivery text is built in either case.
        val dateString = issueDate?.let { date -> DateFormat.getDateInstance(DateFormat.SHORT).format(date) }
            ?: stringProvider.getString(R.string.accounts_card_delivery_info_delivery_time_date_unknown)
        // copy keeps every other card field and replaces only deliveryInfo, which holds the
        // formatted address and the delivery-time sentence built from dateString.
        return card.copy(
            deliveryInfo = PaymentAccount.CardAccount.CardDeliveryInfo(
                address = address,
                deliveryInfo = stringProvider.getFormattedString(
                    R.string.accounts_card_delivery_info_delivery_time,
                    dateString,
                ),
            ),
        )
    }

    /**
     * andThen starts the refresh only after changeCardSettings completes. If the settings change
     * fails, the refresh never runs and the error reaches the caller.
     */
    private fun applyCardRequest(
        request: CardRequest,
        signature: String,
    ) = cardsSource.changeCardSettings(signature, request)
        .andThen(cardsSource.refresh(request.cardId, GetCardArgs(signature)))

    private companion object {
        // getCardsList leaves out cards in these statuses.
        val HIDDEN_CARD_STATUSES = setOf(CardStatus.INITIALIZED, CardStatus.UNKNOWN)
        // hasActiveCard returns true only when the wallet's identification status is one of these.
        val ACTIVE_CARD_IDENT_STATUSES =
            setOf(IdentificationStatus.NO_IDENT, IdentificationStatus.PAYMENT_ACCOUNT)
    }
}
