/*
 * Checks once, against the first state, whether the password reset token is still valid.
 * loadStates asks AuthService to validate it, and toObservable turns the answer into actions. A
 * valid token yields nothing, and an invalid token yields RestoreScreenEvent.OnStart.
 */
package effects2

import app.mvi.LoggingMiddleware
import app.zenralor.state.NavigationAction
import app.zenralor.state.RestorationState
import app.zenralor.state.RestoreScreenEvent
import app.zenralor.state.ViewEvent
import auth.AuthService
import auth.TokenValidationResponse
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class RepositoryLoadEffect<S : RestorationState, A : ViewEvent>(
        private val repository: AuthService
) : LoggingMiddleware<S, A, app.mvi.Event, NavigationAction>() {

    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<A> {

        // firstOrError means at most one validation per bind. A failed request, or a states stream
        // that completes empty, also ends in OnStart through onErrorResumeNext.
        return states.firstOrError()
                .flatMap { loadStates(it) }
                .flatMapObservable { toObservable(it) }
                .onErrorResumeNext(Observable.just(RestoreScreenEvent.OnStart)) as Observable<A>
    }

    private fun loadStates(state: S): Single<TokenValidationResponse> {
        return repository.validatePasswordResetToken(state.passwordResetToken)
    }

    private fun toObservable(response: TokenValidationResponse): Observable<ViewEvent> {
        // The empty branch completes without an action, so a valid token leaves the screen as it
        // is.
        return if (response.isValid) Observable.empty() else Observable.just(RestoreScreenEvent.OnStart)
    }
}
