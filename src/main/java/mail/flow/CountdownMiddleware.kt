/*
 * Drives the resend countdown of the confirmation screen by feeding timer updates back as actions.
 * A countdown starts once on bind and restarts on every OnCodeCheckRequested action, because
 * switchMap drops the running timer.
 */
package mail.flow

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.ConfirmationState
import mailconfirm.EmailEvent
import mailconfirm.MailEvent

class CountdownMiddleware<S : ConfirmationState, A : ConfirmationEvent> : LoggingMiddleware<S, A, ConfirmCodeEvent, EmailEvent>() {

    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeEvent>,
        navigationCommands: Consumer<EmailEvent>
    ): Observable<A> {
        return Observable.merge(
            Observable.just(MailEvent.OnCodeCheckRequested),
            actions.ofType(MailEvent.OnCodeCheckRequested::class.java)
        )
            .switchMap {
                // Emits 1 to 60 once a second, starting at once, so remaining runs from 59 down to
                // 0; the 60th tick, about 59 seconds in, sends null.
                Observable
                    .intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .map {
                        // the last tick clears the timer
                        val remaining = 60 - it
                        MailEvent.ResendTimerUpdate(resendTimer = if (remaining == 0L) null else remaining)
                    }
            } as Observable<A>
    }
}
