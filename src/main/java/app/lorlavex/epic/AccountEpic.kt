package app.lorlavex.epic

import app.checkout.state.CheckoutAction as AppAction
import app.presentation.accountconfirm.state.CreateAccountConfirmState as AppState
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation as NavigationCommand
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
) : LoggingMiddleware<AppState, AppAction, app.mvi.Event, NavigationCommand>() {
    override fun bind(
        states: Observable<AppState>,
        actions: Observable<AppAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<AppAction> {
        // withLatestFrom pairs each LoadAccount with the newest state and drops actions that
        // arrive before any state. switchMapSingle abandons an unfinished load when a new one
        // starts.
        return actions.ofType(AppAction.Submit::class.java)
            .withLatestFrom(states, BiFunction<AppAction.Submit, AppState, AppState> { _, state -> state })
            .switchMapSingle { loaded ->
                loadAccount(loaded)
            }
    }

    /**
     * Errors become AccountLoadFailed, so a failed fetch never ends the action stream.
     */
    private fun loadAccount(state: AppState): Single<AppAction> {
        return accountRepository.fetchRate(state.selectedCurrency)
            .map<AppAction> { appAccount -> AppAction.Success(appAccount) }
            .onErrorReturn { error -> AppAction.Failure(appErrorHandler.handle(error)) }
    }
}
