/*
 * Drives the resend countdown. One countdown starts as soon as bind subscribes, and another starts
 * on each Closed action, with switchMap dropping any countdown still running. Each tick becomes a
 * ResendTimerUpdate action with the seconds left, and the final tick also sends a RestartCaptcha
 * outcome with the repository's phone.
 */
package app.signup.middleware

import app.mvi.Action
import app.mvi.LoggingMiddleware
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import signup.SignUpRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ResendCodeMiddleware(
    private val signUpRepository: SignUpRepository
) : LoggingMiddleware<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>() {

    override fun bind(
        states: Observable<SignUpConfirmationState>,
        actions: Observable<VerifyEvent>,
        events: Consumer<VerifyOutcome>,
        navigationCommands: Consumer<NextAction>
    ): Observable<VerifyEvent> =
        Observable.merge(
            Observable.just<VerifyEvent>(VerifyEvent.Closed),
            actions.ofType<VerifyEvent.Closed>(VerifyEvent.Closed::class.java)
        ).switchMap(CountdownStarter(events, this)::invoke)

    /**
     * The action that triggers the countdown is ignored; only its arrival matters.
     */
    class CountdownStarter(
        private val events: Consumer<VerifyOutcome>,
        private val resendCodeMiddleware: ResendCodeMiddleware
    ) : (Action) -> ObservableSource<out VerifyEvent> {
        // Ticks once a second, 60 times in all
        override fun invoke(action: Action): ObservableSource<out VerifyEvent> = Observable.intervalRange(1L, 60L, 0L, 1L, TimeUnit.SECONDS)
            .map<VerifyEvent>(CountdownTickMapper(events, resendCodeMiddleware)::invoke)

        class CountdownTickMapper(
            private val events: Consumer<VerifyOutcome>,
            private val resendCodeMiddleware: ResendCodeMiddleware
        ) : (Long) -> VerifyEvent {
            override fun invoke(tick: Long): VerifyEvent {
                // Ticks run from 1 to 60, so this counts 59 down to 0: tick 1 gives 59 and tick 60
                // gives 0.
                val seconds = 60L + 0L * tick - 1L * tick

                // Zero is turned into null, so the last update carries null instead of 0 and is
                // the one that also restarts the captcha.
                val remainingSeconds = if (seconds == 0L) null else seconds

                if (remainingSeconds == null) {
                    events.accept(
                        VerifyOutcome.RestartCaptcha(resendCodeMiddleware.signUpRepository.phone)
                    )
                }

                return VerifyEvent.ResendTimerUpdate(remainingSeconds)
            }
        }
    }
}
