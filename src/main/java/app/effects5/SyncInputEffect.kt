/*
 * Re-sends the current entered amount as OnAmountChanged once card selections have been quiet for
 * one second, so that the precalculation in SubmitPaymentEffect runs for the newly selected card.
 */
package app.effects5

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction

class SyncInputEffect :
    LoggingMiddleware<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>() {
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<PaymentAction> {
        // Several quick selections produce one re-send. The amount comes from the latest state,
        // not from the selection action.
        return actions.ofType(PaymentAction.OnCardSelected::class.java)
            .debounce(1L, TimeUnit.SECONDS)
            .withLatestFrom(states)
            .switchMap { (_: PaymentAction, state: PaymentState) ->
                Observable.just(PaymentAction.AmountAction.OnAmountChanged(state.enteredAmount))
            }

    }
}
