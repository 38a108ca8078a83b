/*
 * Turns each Submit action into a resetPassword request built from the latest state's reset token,
 * request id and entered password. The lambdas attached to the request do several things: they
 * send Success navigation with the result's auth token, and Failed navigation for a CodedException
 * whose code is not PASSWORD_ALREADY_USED. They also produce Completed, or an Error action from
 * the ErrorHandler. Reset is emitted ahead of the request's own output.
 */
package app.middleware4

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import auth.AuthService
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import setnewpassword.PasswordStateAction
import setnewpassword.SetNewPasswordIntent
import setnewpassword.SetNewPasswordNavigation
import setnewpassword.SetNewPasswordOutcome
import setnewpassword.SetNewPasswordState

class PasswordChangeMiddleware<S : SetNewPasswordState, A : SetNewPasswordIntent>(
    private val repository: AuthService,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, SetNewPasswordOutcome, SetNewPasswordNavigation>() {
    override fun applyLogging(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<SetNewPasswordOutcome>,
        navigationCommands: Consumer<SetNewPasswordNavigation>
    ): Observable<A> {
        // withLatestFrom pairs each Submit with the newest state and drops any Submit that arrives
        // before the first state. switchMap discards an unfinished request chain when a new Submit
        // comes in.
        return actions.ofType(PasswordStateAction.Submit::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                repository
                    .resetPassword(state.passwordResetToken, state.requestId, state.passwordState.password)
                    .n { result ->
                        navigationCommands.accept(SetNewPasswordNavigation.Success(result.authToken))
                    }
                    .l { t ->
                        // Every coded failure except a reused password leads to the failure screen
                        if (t is CodedException && t.code != "PASSWORD_ALREADY_USED") navigationCommands.accept(SetNewPasswordNavigation.Failed)
                    }
                    .y { PasswordStateAction.Completed }
                    .D { t ->
                        PasswordStateAction.Error(appErrorHandler.handle(t, isLoading = false))
                    }
                    .P()
                    .startWith(PasswordStateAction.Reset)
            }
    }
}
