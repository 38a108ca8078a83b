/*
 * Runs once per bind. It takes the first view state, logs the cold-start-to-passcode transition,
 * then loads the number of unlock attempts left and emits it as LoadMaxUnlockAttempts. Later
 * states are ignored, and if states completes without emitting, firstOrError ends the stream with
 * an error.
 */
package app.middleware

import app.duration.DurationTransition
import app.duration.EventDurationController
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ColdStartMiddleware<S : UnlockViewState>(
    private val passCodeRepository: PasscodeLock,
    private val eventDurationController: EventDurationController
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = states.firstOrError()
        .doAfterSuccess {
            // doAfterSuccess fires after the first state has gone downstream, so the attempts
            // query is subscribed before this log call.
            eventDurationController.logColdStartTransition(DurationTransition.FROM_COLD_START_TO_ENTER_PASSCODE)
        }
        .flatMapObservable {
            passCodeRepository.getUnlockAttemptsLeft()
                .toObservable()
                .map { UnlockEvent.LoadMaxUnlockAttempts(it) }
        }

}
