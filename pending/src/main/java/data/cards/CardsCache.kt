package data.cards

import app.payments3.Card
import app.cards.CardsRepository
import data.store.ResourceStore
import io.reactivex.Completable
import repository.StatementRepository

/**
 * Store of cards keyed by card id, with single and list lookups scoped by wallet id. Subclasses
 * add commands that change a card.
 */
abstract class CardsCache : ResourceStore<String, Card, CardsCache.GetCardArgs, CardsCache.GetCardsArgs>(false) {
    data class GetCardArgs(val walletId: String)
    data class GetCardsArgs(val walletId: String)

    abstract fun changePin(walletId: String, cardId: String, pin: String): Completable

    abstract fun setCardLimits(
        walletId: String,
        request: StatementRepository.CardRequest
    ): Completable

    abstract fun changeCardSettings(
        walletId: String,
        request: CardsRepository.CardSettingsRequest
    ) : Completable
}
