/*
 * Turns Cancel and TopUp actions into navigation commands as side effects and never emits an
 * action back. Cancel goes to the dashboard, and TopUp goes to payment methods for the account in
 * the latest state.
 */
package app.lorlavex.epic

import app.checkout.state.CheckoutAction
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

object NavigationEpic : LoggingMiddleware<CreateAccountConfirmState, CheckoutAction, app.mvi.Event, CreateAccountConfirmNavigation>() {
    override fun bind(
        states: Observable<CreateAccountConfirmState>,
        actions: Observable<CheckoutAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CreateAccountConfirmNavigation>
    ): Observable<CheckoutAction> {
        // withLatestFrom drops a TopUp that arrives before states has emitted, and a state with
        // null createdAccount sends no command.
        return Observable.merge(
            actions.ofType(CheckoutAction.Cancel::class.java)
                .flatMap {
                    navigationCommands.accept(CreateAccountConfirmNavigation.ToDashboard)
                    // Returning empty makes navigation the only effect, so no new action re-enters
                    // the stream.
                    Observable.empty<CheckoutAction>()
                },
            actions.ofType(CheckoutAction.TopUp::class.java)
                .withLatestFrom(states, BiFunction<CheckoutAction.TopUp, CreateAccountConfirmState, CreateAccountConfirmState> { _, state -> state })
                .flatMap { state ->
                    state.createdAccount?.let { account -> navigationCommands.accept(CreateAccountConfirmNavigation.ToPaymentMethods(account)) }
                    Observable.empty<CheckoutAction>()
                }
        )
    }
}
