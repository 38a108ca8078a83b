/*
 * Fetches the authorization header when bound and turns it into an AuthorizationHeaderReceived
 * action. A failed fetch becomes a GetAuthorizationHeaderFailed event that carries the handled
 * error.
 */
package terminalmiddlewares

import app.crypto2.PrivateDataSource
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * When the terminal screen starts, fetches the authorization header the terminal page is loaded
 * with; a failure is reported as GetAuthorizationHeaderFailed.
 */
class CardPaymentExternalInitMiddleware(
    private val privateDataSource: PrivateDataSource,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<CardPaymentExternalTerminalState, AuthorizationState, CardPaymentFailureState, CardPaymentNavigationState>() {

    /**
     * Neither states nor actions are read, so the fetch starts on subscription and not in reply to
     * any action.
     */
    override fun bind(
        states: Observable<CardPaymentExternalTerminalState>,
        actions: Observable<AuthorizationState>,
        events: Consumer<CardPaymentFailureState>,
        navigationCommands: Consumer<CardPaymentNavigationState>
    ): Observable<AuthorizationState> =
        privateDataSource.authorizationHeader()
            .map<AuthorizationState> { AuthorizationState.AuthorizationHeaderReceived(it) }
            .toObservable()
            .onErrorResumeNext { error: Throwable ->
                events.accept(CardPaymentFailureState.GetAuthorizationHeaderFailed(errorHandler.handle(error)))
                // Ending empty after the error is reported keeps the error out of the stream that
                // bind returns.
                Observable.empty()
            }
}
