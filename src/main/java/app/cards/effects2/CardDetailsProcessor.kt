/*
 * Reloads the selected card's details each time a Refresh action arrives, and emits either a
 * Reloaded message or a Failed message. Each Refresh is paired with the latest state. States with
 * no selected card are dropped. Otherwise the card id is fetched from the repository and the
 * result is mapped to a card model.
 */
package app.cards.effects2

import app.model2.PaymentAccount
import app.cards.CardsRepository
import app.cards3.CardsAction
import app.cards3.CardsAction2
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.payments3.Card

class CardDetailsProcessor(
    private val cardsRepository: CardsRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>,
    ): Observable<CardsMessage> {

        // withLatestFrom emits nothing until states has emitted once, so a Refresh that arrives
        // before the first state is lost.
        return actions.ofType(CardsAction2.Refresh::class.java)
            .withLatestFrom(states) { _, state -> state.returnState() }
            .filter { state -> state.hasCard() }
            .map { it.requireCard() }
            .switchMapSingle { card ->
                cardsRepository.getCardDetails(card.id)
                    .map { toCardResult(it) }
                    .onErrorReturn { e -> errorResult(e) }
            }
    }

    private fun CardsState.returnState(): CardsState {
        return this
    }

    private fun CardsState.hasCard(): Boolean {
        return selectedCard != null
    }

    /**
     * requireNotNull throws on null, but this is only reached after the hasCard filter has passed.
     */
    private fun CardsState.requireCard(): PaymentAccount.CardAccount {
        return requireNotNull(this.selectedCard)
    }

    private fun toCardResult(card: Card): CardsMessage {
        return CardsAction2.Reloaded(card.toCardModel())
    }

    private fun errorResult(e: Throwable): CardsMessage {
        return CardsAction2.Failed(errorHandler.handle(e))
    }
}
