/*
 * Sends the repository's wallet state to the screen as `BalanceConcealmentUpdate` messages. It
 * also saves a new wallet state on each `BalanceConcealmentManipulation` request.
 */
package app.cards.effects2

import app.cards3.CardsAction
import app.cards3.CardsAction2
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import app.mvi.LoggingMiddleware
import app.payments3.ActivationStatus
import app.cards.CardsRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Effect for loading cards.
 */
class CardsLoadEffect(
    private val cardsRepository: CardsRepository
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {
    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        // The two sources run side by side, and only the first one produces messages.
        return Observable.merge(
            cardsRepository.observeWalletState().map { CardsAction2.BalanceConcealmentUpdate(it) },
            actions.ofType(CardsAction2.BalanceConcealmentManipulation::class.java).switchMapMaybe { (show) ->
                val status = if (show) ActivationStatus.ACTIVE else ActivationStatus.INACTIVE
                // `show == true` saves `ACTIVE`, and `false` saves `INACTIVE`. The completable
                // becomes an empty `Maybe`, so a save emits no message, and `switchMapMaybe` drops
                // a pending save when a newer request arrives.
                cardsRepository.saveWalletState(status).toMaybe<CardsMessage>()
            }
        )
    }
}
