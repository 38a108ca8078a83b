/*
 * Handles TokenReady by creating a token from the current state's authToken, fetching the
 * account's identification status with that token, and navigating according to the status. Results
 * leave only through the navigation and event consumers, and the returned action stream never
 * emits.
 */
package flow.effects

import app.error.ErrorHandler
import app.identification.IdentificationStatus
import app.mvi.LoggingMiddleware
import auth.AuthService
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import newpassword.state.NavigationAction
import newpassword.state.NavigationAction.NavigateToSetIndent
import newpassword.state.NavigationAction.NavigateToSetupPasscode
import newpassword.state.TokenFetchResult
import newpassword.state.TokenFetchResult.TokenReady
import newpassword.state.TokenHolder
import newpassword.state.TokenParseResult
import newpassword.state.TokenParseResult.TokenParseError

class SubmitEffects<S : TokenHolder>(
    private val repository: AuthService,
    appErrorHandler: ErrorHandler,
) :
    LoggingMiddleware<S, TokenFetchResult, TokenParseResult, NavigationAction>() {

    private val errorHandler = appErrorHandler

    override fun bind(
        states: Observable<S>,
        actions: Observable<TokenFetchResult>,
        events: Consumer<TokenParseResult>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<TokenFetchResult> = actions.ofType(TokenReady::class.java)
        .withLatestFrom(states)
        .switchMap { (_, state) ->
            repository.createAuthToken(state.authToken)
                .flatMap { requestAndEmit(it, state, navigationCommands) }
                .doOnError { emitError(events, it, navigationCommands) }
                .flatMapObservable { emptyEffect(it) }
                .onErrorResumeNext(Observable.empty<TokenFetchResult>())
        }

    private fun requestAndEmit(
        token: String,
        state: S,
        consumer: Consumer<NavigationAction>,
    ) = repository.getAccount(token, state.authToken)
        .doOnSuccess { emitResult(consumer, token, state, it) }

    private fun emitResult(
        consumer: Consumer<NavigationAction>,
        token: String,
        state: S,
        status: IdentificationStatus,
    ) {
        // NO_IDENT leads to NavigateToSetIndent and any other status leads to
        // NavigateToSetupPasscode, both carrying the new token and the original authToken.
        if (status == IdentificationStatus.NO_IDENT) {
            consumer.accept(NavigateToSetIndent(token, state.authToken))
        } else {
            consumer.accept(NavigateToSetupPasscode(token, state.authToken))
        }
    }

    private fun emitError(
        consumer: Consumer<TokenParseResult>,
        it: Throwable,
        navigationCommands: Consumer<NavigationAction>
    ) {
        consumer.accept(TokenParseError(errorHandler.handle(it)))
        navigationCommands.accept(NavigationAction.NavigateBack)
    }

    private fun emptyEffect(it: IdentificationStatus): Observable<TokenFetchResult> =
        Observable.never()
}
