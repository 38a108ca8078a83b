/*
 * Turns each AuthorizationHeaderRequested action into navigation to the fail result, using the
 * card id and flow from the latest state. It feeds no actions back to the store.
 */
package terminalmiddlewares

import app.mvi.LoggingMiddleware
import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * The terminal page reached its failure url: the fail result screen is opened for the card.
 */
class CardPaymentExternalFailMiddleware :
    LoggingMiddleware<CardPaymentExternalTerminalState, AuthorizationState, CardPaymentFailureState, CardPaymentNavigationState>() {

    /**
     * withLatestFrom drops any action that arrives before states first emits. ignoreElements then
     * empties the returned stream, so only the navigation side effect remains.
     */
    override fun bind(
        states: Observable<CardPaymentExternalTerminalState>,
        actions: Observable<AuthorizationState>,
        events: Consumer<CardPaymentFailureState>,
        navigationCommands: Consumer<CardPaymentNavigationState>
    ): Observable<AuthorizationState> =
        actions.ofType(AuthorizationState.AuthorizationHeaderRequested::class.java)
            .withLatestFrom(states)
            .doOnNext { (_, state) ->
                navigationCommands.accept(CardPaymentNavigationState.GoToFailResult(state.cardId, state.cardPaymentFlow))
            }
            .ignoreElements()
            .toObservable()
}
