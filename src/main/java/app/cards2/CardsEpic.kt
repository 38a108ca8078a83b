/*
 * Turns the PIN screen's states and actions into more PIN events. When the entered PIN becomes
 * four characters long, it emits Loading and then OnReadyToCheck. Each OnReadyToCheck sends the
 * latest card id and PIN to the repository. A completed save is reported through the navigation
 * consumer, not as an event, and a failed one becomes PinEvent.Error.
 */
package app.cards2

import app.cardpin.state.CardChangePinCodeState
import app.cardpin.state.PinEvent
import app.cardpin.state.VerifyResult
import app.mvi.LoggingMiddleware
import app.cards.CardsRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardsEpic(
        private val cardsRepository: CardsRepository
) : LoggingMiddleware<CardChangePinCodeState, PinEvent, app.mvi.Event, VerifyResult>() {

    /**
     * distinctUntilChanged keeps later state emissions that repeat the same four-character PIN
     * from emitting Loading and OnReadyToCheck again.
     */
    override fun bind(
            states: Observable<CardChangePinCodeState>,
            actions: Observable<PinEvent>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<VerifyResult>
    ): Observable<PinEvent> {
        // A complete four-digit PIN shows loading and then asks for the check
        val modifiedState = states.map { it.pin }
                .distinctUntilChanged()
                .filter { it.length == 4 }
                .switchMap { state ->
                    Observable.just<PinEvent>(
                            PinEvent.Loading,
                            PinEvent.OnReadyToCheck
                    )
                }

        // withLatestFrom drops any OnReadyToCheck that arrives before states has emitted.
        // switchMap discards a pending save when a newer check starts.
        val finishedState = actions.ofType(PinEvent.OnReadyToCheck::class.java)
                .withLatestFrom(states) { _, state -> state }
                .switchMap { state ->
                    cardsRepository.setCardPin(state.cardId, state.pin)
                            .doOnComplete {
                                // After success, andThen(never) keeps the inner stream open
                                // without emitting, so only an error produces an event.
                                navigationCommands.accept(VerifyResult.VerifySuccess)
                            }
                            .andThen(Observable.never<PinEvent>())
                            .onErrorReturn { PinEvent.Error }
                }

        // The returned stream is both streams merged; its events feed back in as actions, which is
        // how OnReadyToCheck reaches finishedState.
        return Observable.merge(modifiedState, finishedState)
    }

}
