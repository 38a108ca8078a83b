/*
 * Turns each captcha submit action into one ConfirmationBack navigation command and produces no
 * actions of its own.
 */
package app.middleware2

import app.mvi.LoggingMiddleware
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetEvent.CaptchaSubmit
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.ResetOutcome
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CloseMiddleware : LoggingMiddleware<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation>() {
    /**
     * doOnNext sends the navigation command as a side effect before switchMap. Mapping to never
     * keeps the returned stream silent, so the store only sees the navigation, and each submit
     * sends it once.
     */
    override fun bind(
        states: Observable<ChangeExpiredPasswordState>,
        actions: Observable<PasswordResetEvent>,
        events: Consumer<ResetOutcome>,
        navigationCommands: Consumer<PasswordResetNavigation>,
    ): Observable<PasswordResetEvent> =
        actions
            .ofType(CaptchaSubmit::class.java)
            .doOnNext { navigationCommands.accept(PasswordResetNavigation.ConfirmationBack) }
            .switchMap { Observable.never() }
}
