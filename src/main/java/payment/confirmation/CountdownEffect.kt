/*
 * Runs a 60-second countdown that starts as soon as bind subscribes, because of the synthetic
 * ScreenOpened, and restarts on every ScreenOpened action. switchMap drops the running countdown,
 * so only the newest one ticks.
 */
package payment.confirmation

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation
import java.util.concurrent.TimeUnit

class CountdownEffect :
    LoggingMiddleware<ZaltaVoState, ConfirmationEvent, ConfirmationOutcome, ResultNavigation>() {

    override fun bind(
        states: Observable<ZaltaVoState>,
        actions: Observable<ConfirmationEvent>,
        events: Consumer<ConfirmationOutcome>,
        navigationCommands: Consumer<ResultNavigation>,
    ): Observable<ConfirmationEvent> =
        Observable.merge(
            Observable.just(ConfirmationEvent.ScreenOpened),
            actions.ofType(ConfirmationEvent.ScreenOpened::class.java),
        ).switchMap(::countdownEffect)

    private companion object {
        // intervalRange emits 1 through 60, the first value immediately and then one per second.
        // Elapsed 1 gives 59 and elapsed 59 gives 1. Elapsed 60 gives 0, which is turned into
        // null.
        fun countdownEffect(screenOpened: ConfirmationEvent.ScreenOpened): Observable<ConfirmationEvent> =
            Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .map(::remainingSeconds)

        // Seconds left out of 60; null once the countdown is over
        fun remainingSeconds(elapsed: Long): ConfirmationEvent.ResendTimerUpdate =
            (60 - elapsed).takeIf { it != 0L }.let(ConfirmationEvent::ResendTimerUpdate)
    }
}
