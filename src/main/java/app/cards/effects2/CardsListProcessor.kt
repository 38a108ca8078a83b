/*
 * On each ReloadMessage, asks the repository whether to dismiss. If not, it loads the card list,
 * resolves it through the repository and zips it with the promo products into a Success message.
 * switchMapSingle drops an unfinished reload when a new one arrives. Failures at any step become a
 * Failed message from the error handler, so the action stream keeps running.
 */
package app.cards.effects2

import app.model2.PaymentAccount
import app.cards.CardsRepository
import app.cards3.CardsAction
import app.cards3.CardsAction2
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.DismissMessage
import app.cards3.FreezeState
import app.cards3.ReloadMessage
import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.payments3.Card
import evrovik.EvroVikRepository as CardsPromoRepository

class CardsListProcessor(
    private val cardsRepository: CardsRepository,
    private val evroVikRepository: CardsPromoRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>,
    ): Observable<CardsMessage> {
        return actions.ofType(ReloadMessage::class.java)
            .switchMapSingle { handleReload(it) }
    }

    /**
     * Only the message type triggers a reload; the message itself is not read.
     */
    private fun handleReload(message: ReloadMessage): Single<CardsMessage> {
        return cardsRepository.hasActiveCard()
            .flatMap { loadCards(it) }
            .onErrorReturn { errorState(it) }
    }

    /**
     * dismiss is the Boolean emitted by hasActiveCard.
     */
    private fun loadCards(dismiss: Boolean): SingleSource<out CardsMessage> {
        // The list is dismissed instead of loaded when the repository reports so
        if (dismiss) return Single.just(DismissMessage)
        val cards = cardsRepository.getCardsList()
            .map { it.toCardModels() }
            .flatMap { loadCardsByIds(it) }
        // zip subscribes to both sources and waits for both. If either one fails, the zip fails
        // and onErrorReturn maps that failure.
        return Single.zip(
            cards,
            evroVikRepository.getProducts(true)
        ) { cardAccounts, products -> combineCards(cardAccounts, products) }
            .onErrorReturn { errorState(it) }
    }

    private fun List<Card>.toCardModels(): List<PaymentAccount.CardAccount> {
        return this.map { it.toCardModel() }
    }

    /**
     * Despite the parameter name, this receives full card models and passes them to the repository
     * unchanged.
     */
    private fun loadCardsByIds(ids: List<PaymentAccount.CardAccount>): SingleSource<List<PaymentAccount.CardAccount>> {
        return cardsRepository.resolveCards(ids)
    }

    private fun combineCards(cards: List<PaymentAccount.CardAccount>, products: List<*>): CardsMessage {
        // Only whether the product list is non-empty is kept. For example, an empty list gives
        // false.
        return CardsAction2.Success(cards, products.isNotEmpty())
    }

    private fun errorState(e: Throwable): CardsMessage {
        return CardsAction2.Failed(errorHandler.handle(e))
    }
}
