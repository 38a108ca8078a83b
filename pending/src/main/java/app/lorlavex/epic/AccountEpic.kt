package app.lorlavex.epic

import app.lorlavex.state.AppAction
import app.lorlavex.state.AppState
import app.lorlavex.state.NavigationCommand
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import currency2.CurrencyRateSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class AccountEpic(
    private val accountRepository: CurrencyRateSource,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware() {
    override fun transform(
        states: Observable<AppState>,
        actions: Observable<AppAction>,
        events: Consumer<Nothing>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<AppAction> {
        // withLatestFrom pairs each LoadAccount with the newest state and drops actions that
        // arrive before any state. switchMapSingle abandons an unfinished load when a new one
        // starts.
        return actions.ofType(AppAction.LoadAccount::class.java)
            .withLatestFrom(states, BiFunction<AppAction.LoadAccount, AppState, AppState> { _, state -> state })
            .switchMapSingle { loaded ->
                loadAccount(loaded)
            }
    }

    /**
     * Errors become AccountLoadFailed, so a failed fetch never ends the action stream.
     */
    private fun loadAccount(state: AppState): Single<AppAction> {
        return accountRepository.fetchRate(state.accountId)
            .map<AppAction> { appAccount -> AppAction.AccountLoaded(appAccount) }
            .onErrorReturn { error -> AppAction.AccountLoadFailed(appErrorHandler.handle(error)) }
    }
}
