/*
 * Turns every value emitted by repository.observeResets() into a CodeReceivedFromSms action and
 * ignores the states and actions streams. PasswordResetEffect picks these actions up and verifies
 * the code once the state's description has 5 characters.
 */
package app.effects2

import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import app.password.PasswordResetApi
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LoadEmailEffect<S : ConfirmationScreenState, A : ConfirmationAction>(private val repository: PasswordResetApi) :
    LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmationResult>,
        navigationCommands: Consumer<ConfirmationNavigation>
    ): Observable<A> {
        // Errors from observeResets are not handled here, so they end this effect's stream.
        return repository.observeResets().map { ConfirmationEvent.CodeReceivedFromSms(it) as A }
    }

}
