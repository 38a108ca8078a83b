/*
 * Drives the resend-code timer by emitting ResendTimerUpdate actions once a second, starting as
 * soon as the middleware is bound and starting over whenever a resend click arrives.
 */
package app.signin.middleware

import app.mvi.LoggingMiddleware
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.ConfirmationState
import app.signin2.NavigationAction
import app.signin2.CyviRixEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CountdownMiddleware<S : ConfirmationState, A : ConfirmationAction> :
    LoggingMiddleware<S, A, ConfirmCodeResult, NavigationAction>() {
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeResult>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<A> {
        // Starts once immediately and restarts on every resend click
        return Observable.merge(
            Observable.just(CyviRixEvent.OnResendClicked),
            actions.ofType(CyviRixEvent.OnResendClicked::class.java)
        )
            .switchMap {
                // intervalRange emits 1 to 60 with no initial delay, so the first update shows 59
                // and the last, after 59 seconds, gives 0, which is sent as null; switchMap drops
                // any running countdown on restart.
                Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .map {
                        // Seconds left; null once the countdown has ended
                        val value = 60 - it

                        // The cast is unchecked and relies on A accepting CyviRixEvent values,
                        // which the generic bound alone does not guarantee.
                        @Suppress("UNCHECKED_CAST")
                        (CyviRixEvent.ResendTimerUpdate(
                            if (value == 0L) null else value)) as A
                    }
            }
    }
}
