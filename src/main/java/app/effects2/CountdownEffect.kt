/*
 * Drives a resend countdown. An initial OnResume, and every later OnResume action, each start a
 * fresh sequence of ResendTimerUpdate actions, one per second. switchMap disposes any running
 * countdown, so a resume restarts the countdown from the top.
 */
package app.effects2

import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CountdownEffect<S : ConfirmationScreenState, A : ConfirmationAction> :
    LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {

    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<ConfirmationResult>,
                      navigationCommands: Consumer<ConfirmationNavigation>): Observable<A> {

        return Observable.merge(Observable.just(ConfirmationEvent.OnResume),
            actions.ofType(ConfirmationEvent.OnResume::class.java))
            .switchMap {
                // Emits 1 to 60, the first at once and then one every second, so the timer runs
                // 59, 58 … 1, and the last tick (60 - 60 = 0) is sent as null.
                Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .map {
                        val timer = 60 - it
                        ConfirmationEvent.ResendTimerUpdate(if (timer == 0L) null else timer) as A
                    }
            }
    }
}
