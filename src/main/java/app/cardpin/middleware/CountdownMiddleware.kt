/*
 * Emits a countdown of resend-timer updates. One countdown starts when `bind` is subscribed, and
 * each `OnScreenOpened` action restarts it, replacing any countdown that is still running.
 */
package app.cardpin.middleware

import app.mvi.LoggingMiddleware
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeEvent
import changepassword.confirm.ConfirmCodeRoute
import changepassword.confirm.ConfirmationState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Middleware that starts a 60 second countdown on subscription and on every OnScreenOpened action,
 * updating the counter every second
 */
internal class CountdownMiddleware<S : ConfirmationState, A : ConfirmCodeAction> :
    LoggingMiddleware<S, A, ConfirmCodeError, ConfirmCodeRoute>() {

    /**
     * The `just` source starts the first countdown without waiting for an action, and `switchMap`
     * discards the old timer whenever a new `OnScreenOpened` arrives.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeError>,
        navigationCommands: Consumer<ConfirmCodeRoute>
    ): Observable<A> =
        Observable.merge(
            Observable.just(ConfirmCodeEvent.OnScreenOpened),
            actions.ofType(ConfirmCodeEvent.OnScreenOpened::class.java)
        )
            .switchMap(::createCountdown) as Observable<A>


    /**
     * Emits 1 to 60, the first value immediately and then one each second.
     */
    private fun createCountdown(
        event: ConfirmCodeEvent.OnScreenOpened
    ): ObservableSource<ConfirmCodeAction> =
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .map(::toTickAction)

    /**
     * Map a tick to the remaining seconds, null once the countdown has ended
     */
    private fun toTickAction(it: Long): ConfirmCodeAction {
        // Tick 1 gives 59 and tick 60 gives 0, which is sent as `null` so the final update carries
        // no number.
        val time = 60L - it

        return ConfirmCodeEvent.ResendTimerUpdate(resendTimer = if (time == 0L) null else time)
    }
}
