/*
 * Gathers card payment methods for the current wallet: after availabilityOnce it reads the wallet
 * id, loads the wallet and its cards, and asks WalletPaymentService for each card's methods in the
 * requested transfer direction. fetchCardTransactions handles one card by id. fetchCardsByStatus
 * handles every card that passes an optional status filter and flattens the per-card lists into
 * one. Both chains are subscribed and observed on io.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.identification.Wallet
import app.payment6.WalletPaymentService
import app.payments3.Card
import app.payments3.CardPaymentMethod
import app.payments3.CardStatus
import app.wallet5.WalletRepository
import cards2.CardRepository
import data.cards.CardsCache
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import schedulers.SchedulersProvider

class CardsRepository(
    private val privateDataSource: PrivateDataSource,
    private val cardsSource: CardsCache,
    private val cardPaymentsSource: WalletPaymentService,
    private val walletSource: WalletRepository,
    private val schedulersProvider: SchedulersProvider
) : CardRepository {

    private fun Pair<Wallet, Card>.fetchCardPayments(direction: CardRepository.TransferDirection): Single<List<CardPaymentMethod>> =
        cardPaymentsSource.listTransactions(first, second, direction)

    /**
     * An empty filter keeps every card, and otherwise order is preserved. For example, filter [A]
     * with cards of status A, B, A keeps the first and third cards.
     */
    private fun filterCardsByStatus(
        cardStatusesFilter: List<CardStatus>,
        cards: List<Card>,
    ): List<Card> {
        val result = mutableListOf<Card>()
        for (card in cards) {
            if (cardStatusesFilter.isNotEmpty() && card.status !in cardStatusesFilter) continue

            result.add(card)
        }
        return result
    }

    /**
     * Every card is paired with the same wallet, so each pair becomes its own payment request.
     */
    private fun Pair<Wallet, List<Card>>.expandCardPairs(): Observable<Pair<Wallet, Card>> =
        Observable.fromIterable(
            second
                .map { card: Card -> first to card }
        )

    private fun flattenCards(cards: List<List<CardPaymentMethod>>) = cards.flatten()

    private fun fetchCardsForDirection(
        cardId: String,
        direction: CardRepository.TransferDirection,
        walletId: String
    ): Single<List<CardPaymentMethod>> {
        // The true argument is skipCache, as named in the same call in AccountLogoutRepository.
        val wallet = walletSource.get(WalletRepository.GetWalletArgs(walletId), true)
        val cards = cardsSource.getSingle(cardId, CardsCache.GetCardArgs(walletId))
        // The wallet and the card must both load; if either fails, no request is made.
        return Singles.zip(wallet, cards)
            .flatMap { it.fetchCardPaymentsForDirection(direction) }
    }

    private fun Pair<Wallet, Card>.fetchCardPaymentsForDirection(direction: CardRepository.TransferDirection): Single<List<CardPaymentMethod>> =
        cardPaymentsSource.listTransactions(this.first, this.second, direction)

    private fun fetchPrivateDataForCards(isAvailable: Boolean): Single<String>
        = privateDataSource.getWalletId()

    override fun fetchCardTransactions(cardId: String, direction: CardRepository.TransferDirection): Single<List<CardPaymentMethod>> =
        privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateDataForCards(it) }
            .flatMap { walletId -> fetchCardsForDirection(cardId, direction, walletId) }
            .observeOn(schedulersProvider.io())
            .subscribeOn(schedulersProvider.io())

    private fun fetchPrivateDataForStatus(isAvailable: Boolean): Single<String>
        = privateDataSource.getWalletId()

    private fun fetchFilteredCards(
        cardStatusesFilter: List<CardStatus>,
        direction: CardRepository.TransferDirection,
        walletId: String
    ): Single<List<CardPaymentMethod>> {
        // The wallet is fetched with the cache skipped, while the cards come from CardsCache.
        val wallet = walletSource.get(WalletRepository.GetWalletArgs(walletId), true)
        val cards = cardsSource.getAll(CardsCache.GetCardsArgs(walletId))
            .map { filterCardsByStatus(cardStatusesFilter, it) }
        // flatMapSingle may merge the per-card lists in completion order rather than card order.
        // Any single failure fails the whole result, and with no cards left after filtering it
        // emits an empty list.
        return Singles.zip(wallet, cards)
            .toObservable()
            .flatMap { it.expandCardPairs() }
            .flatMapSingle { it.fetchCardPayments(direction) }
            .toList()
            .map { flattenCards(it) }
    }

    override fun fetchCardsByStatus(
        direction: CardRepository.TransferDirection,
        cardStatusesFilter: List<CardStatus>
    ): Single<List<CardPaymentMethod>> =
        privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateDataForStatus(it) }
            .flatMap { walletId -> fetchFilteredCards(cardStatusesFilter, direction, walletId) }
            .observeOn(schedulersProvider.io())
            .subscribeOn(schedulersProvider.io())

}
