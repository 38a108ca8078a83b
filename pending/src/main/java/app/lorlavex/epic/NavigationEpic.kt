package app.lorlavex.epic

import app.lorlavex.state.AppAction
import app.lorlavex.state.AppState
import app.lorlavex.state.NavigationCommand
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

object NavigationEpic : LoggingMiddleware() {
    override fun transform(
        states: Observable<AppState>,
        actions: Observable<AppAction>,
        events: Consumer<Nothing>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<AppAction> {
        // SyncState navigates only when walletAccount is non-null. Neither branch emits actions;
        // both act only through navigationCommands.
        return Observable.merge(
            actions.ofType(AppAction.Close::class.java)
                .flatMap {
                    // Runs once per Close, so repeated closes send repeated Back commands.
                    navigationCommands.accept(NavigationCommand.Back)
                    Observable.empty<AppAction>()
                },
            actions.ofType(AppAction.SyncState::class.java)
                .withLatestFrom(states, BiFunction<AppAction.SyncState, AppState, AppState> { _, state -> state })
                .flatMap { state ->
                    state.walletAccount?.let { account -> navigationCommands.accept(NavigationCommand.ShowAccount(account)) }
                    Observable.empty<AppAction>()
                }
        )
    }
}
