/*
 * Reports a skipped step to the analytics dependency each time a captcha request action arrives,
 * without feeding any action back into the store.
 */
package app.middleware2

import app.mvi.LoggingMiddleware
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetEvent.CaptchaEvent.CaptchaRequest
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.ResetOutcome
import app.screen.StepActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsMiddleware(
    private val analytics: StepActions,
) : LoggingMiddleware<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation>() {
    override fun bind(
        states: Observable<ChangeExpiredPasswordState>,
        actions: Observable<PasswordResetEvent>,
        events: Consumer<ResetOutcome>,
        navigationCommands: Consumer<PasswordResetNavigation>,
    ): Observable<PasswordResetEvent> =
        Observable.mergeArray(
            actions.ofType(CaptchaRequest::class.java).switchMap {
                // The analytics call continues into an observable that never emits, so this
                // middleware adds no actions. switchMap disposes a call that is still unfinished
                // when the next request arrives.
                analytics.skipStep().andThen(Observable.never<PasswordResetEvent>())
            },
        )
}
