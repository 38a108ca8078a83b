package app.lorlavex.epic

import app.checkout.state.CheckoutAction as AppAction
import app.presentation.accountconfirm.state.CreateAccountConfirmState as AppState
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation as NavigationCommand
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

object NavigationEpic : LoggingMiddleware<AppState, AppAction, app.mvi.Event, NavigationCommand>() {
    override fun bind(
        states: Observable<AppState>,
        actions: Observable<AppAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<AppAction> {
        // SyncState navigates only when walletAccount is non-null. Neither branch emits actions;
        // both act only through navigationCommands.
        return Observable.merge(
            actions.ofType(AppAction.Cancel::class.java)
                .flatMap {
                    // Runs once per Close, so repeated closes send repeated Back commands.
                    navigationCommands.accept(NavigationCommand.ToDashboard)
                    Observable.empty<AppAction>()
                },
            actions.ofType(AppAction.TopUp::class.java)
                .withLatestFrom(states, BiFunction<AppAction.TopUp, AppState, AppState> { _, state -> state })
                .flatMap { state ->
                    state.createdAccount?.let { account -> navigationCommands.accept(NavigationCommand.ToPaymentMethods(account)) }
                    Observable.empty<AppAction>()
                }
        )
    }
}
