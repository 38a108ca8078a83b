/*
 * Streams a wallet together with its card accounts as a Resource that carries loading and error
 * state. Once private data is available and the user id is fetched, the wallet is observed. Each
 * wallet state is switched either to an empty card list or to a live card stream, which is mapped
 * to card accounts and combined with that state. unwrapPairState then reorders the pair so the
 * wallet comes first and is required for data to be present.
 */
package app.wallet3

import data.cards.CardDetailsMapper
import data.cards.CardsCache
import app.datastate.Resource
import app.datastate.combineData
import app.datastate.mapSingle
import app.payments3.Card
import app.identification.Wallet
import app.identification.WalletRestriction
import io.reactivex.Observable
import io.reactivex.Single
import app.model2.PaymentAccount
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import walletcards.WalletCardsProvider
import app.wallet5.WalletRepository

internal class WalletCardsLoader(
    private val walletSource: WalletRepository,
    private val cardsSource: CardsCache,
    private val cardAccountsSource: CardDetailsMapper,
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider,
) : WalletCardsProvider {

    /**
     * Both subscription and disposal happen on the main thread. No observeOn is set, so emissions
     * arrive on whichever thread the sources use.
     */
    override fun observeCards(): Observable<Resource<Pair<Wallet, List<PaymentAccount.CardAccount>>>> {
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMapObservable { it: String -> loadWalletObservable(it) }
            .map { state -> unwrapPairState(state) }
            .subscribeOn(schedulersProvider.mainThread())
            .unsubscribeOn(schedulersProvider.mainThread())
    }

    private fun fetchPrivateData(): Single<String> {
        return privateDataSource.fetch()
    }

    /**
     * switchMap disposes the card stream of an earlier wallet state as soon as a new state
     * arrives, so only cards for the latest state are emitted.
     */
    private fun loadWalletObservable(walletId: String): Observable<Resource<Pair<List<PaymentAccount.CardAccount>?, Wallet?>>> {
        return walletSource.observe(
            WalletRepository.GetWalletArgs(walletId),
        )
            .switchMap { state -> loadCardsAndAccounts(walletId, state) }
    }

    /**
     * For example, data = null or restrictions = null make the check true, so the wallet gets no
     * cards. restrictions = [] makes it false, so cards load.
     */
    private fun loadCardsAndAccounts(
        walletId: String,
        wallet: Resource<Wallet>,
    ): Observable<Resource<Pair<List<PaymentAccount.CardAccount>?, Wallet?>>> {
        // Cards are loaded only for a wallet with known restrictions that do not disable it
        return when (wallet.data?.restrictions?.any { it == WalletRestriction.DISABLE_WALLET } != false) {
            // The wallet state's loading flag and error are carried over unchanged, with an empty
            // card list in place of the cards.
            true -> {
                Observable.just(
                    Resource(
                        data = emptyList<PaymentAccount.CardAccount>() to wallet.data,
                        wallet.isLoading,
                        wallet.error,
                    )
                )
            }
            // Each emitted card list is turned into card accounts through fetchCardAccounts. The
            // result is then combined with the current wallet state through combineData, with
            // nullResultOnEitherNullData = false.
            false -> cardsSource.observeAll(CardsCache.GetCardsArgs(walletId))
                    .mapSingle { cards -> fetchCardAccounts(cards) }
                    .combineData(Observable.just(wallet), nullResultOnEitherNullData = false)
        }
    }

    private fun fetchCardAccounts(cards: List<Card>): Single<List<PaymentAccount.CardAccount>> {
        return cardAccountsSource.mapToDetails(cards)
    }

    /**
     * checkNotNull throws IllegalStateException when the state has no pair, which fails the
     * stream. Data is present only when the wallet is, and missing cards become an empty list. The
     * error is kept only while the wallet is missing, so an error next to a loaded wallet is
     * dropped.
     */
    private fun unwrapPairState(state: Resource<Pair<List<PaymentAccount.CardAccount>?, Wallet?>>): Resource<Pair<Wallet, List<PaymentAccount.CardAccount>>> {
        val (cards, wallet) = checkNotNull(state.data) { "Unexpected state" }
        return Resource(
            data = when {
                wallet != null -> wallet to (cards ?: emptyList())
                else -> null
            },
            state.isLoading,
            error = when {
                wallet == null -> state.error
                else -> null
            },
        )
    }
}
