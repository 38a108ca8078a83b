/*
 * Turns each RestoreScreenEvent.OnProceed action into a password reset request built from the
 * latest state's reset token, request id and password, and feeds the resulting view events back in
 * as actions. Navigation goes straight to navigationCommands while the request runs. On success it
 * navigates to the success screen with the returned auth token. Each run emits OnBack first, then
 * OnRetry on success or SetNewPasswordFailed on error.
 */
package effects2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.zenralor.state.NavigationAction
import app.zenralor.state.RestorationState
import app.zenralor.state.RestoreScreenEvent
import app.zenralor.state.ViewEvent
import app.payments3.CodedException
import auth.AuthService
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class NavigationErrorEffect<S : RestorationState, A : ViewEvent>(
        private val repository: AuthService,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, app.mvi.Event, NavigationAction>() {

    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<A> {
        // switchMap disposes of a request still in flight when a newer OnProceed arrives, so only
        // the latest request's results are emitted. withLatestFrom drops an OnProceed that comes
        // before states has emitted anything.
        return actions.ofType(RestoreScreenEvent.OnProceed::class.java)
                .withLatestFrom(states)
                .switchMap { (_, state) ->
                    repository.resetPassword(state.passwordResetToken, state.requestId, state.passwordState.password)
                            .doOnSuccess { navigationCommands.accept(NavigationAction.NavigateToSuccess(it.authToken)) }
                            .doOnError {
                                // Every coded failure except a reused password leaves the screen
                                if (it is CodedException &&
                                        it.code != "PASSWORD_ALREADY_USED") {
                                    // A non-coded throwable never navigates here. In both cases
                                    // onErrorReturn below turns the error into
                                    // SetNewPasswordFailed, so the outer action stream does not
                                    // terminate.
                                    navigationCommands.accept(NavigationAction.NavigateBack)
                                }
                            }
                            .map<ViewEvent> { RestoreScreenEvent.OnRetry }
                            .onErrorReturn { RestoreScreenEvent.SetNewPasswordFailed(appErrorHandler.handle(it, false)) }
                            .toObservable()
                            .startWith(RestoreScreenEvent.OnBack)
                } as Observable<A>
    }
}
