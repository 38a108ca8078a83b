/*
 * Turns each card submission into a navigation back to the previous screen, sent straight to the
 * navigation consumer. The returned action stream never emits, because the Maybe made from the
 * Completable completes empty.
 */
package app.effects5

import app.mvi.LoggingMiddleware
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction

class NavigateBackEffect :
    LoggingMiddleware<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>() {
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<PaymentAction> {
        // switchMapMaybe would drop an unfinished inner Maybe on a new submission, but each one
        // here finishes right after accept runs.
        return actions.ofType(PaymentAction.CardAction.CardSubmitted::class.java).switchMapMaybe { _: PaymentAction.CardAction.CardSubmitted ->
            Completable.fromAction { navigationCommands.accept(PaymentNavigation.GoToPreviousScreen) }
                .toMaybe()
        }
    }
}
