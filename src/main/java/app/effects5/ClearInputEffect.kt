package app.effects5

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction

class ClearInputEffect :
    LoggingMiddleware<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>() {
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<PaymentAction> {
        // Each account selection emits an amount change with an empty input at once, so the
        // previous amount is dropped before a new one is typed.
        return actions
            .ofType(PaymentAction.OnAccountSelected::class.java)
            .switchMap { action: PaymentAction.OnAccountSelected ->
                Observable.just<PaymentAction>(
                    PaymentAction.AmountAction.OnAmountChanged("")
                )
            }
    }
}
