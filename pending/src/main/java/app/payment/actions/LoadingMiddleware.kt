package app.payment.actions

import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import vz.TransferAccountsRepository

class LoadingMiddleware(
    private val repository: TransferAccountsRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<AccountsState, AccountsEvent, AccountsSignal, Any>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AccountsEvent>,
        events: Consumer<AccountsSignal>,
        navigationCommands: Consumer<Any>
    ): Observable<AccountsEvent> {
        return actions
            .S { it == AccountsEvent.RefreshEvent }
            .switchMapSingle { loadSingle(it) }
    }

    /**
     * The action is ignored, so every refresh reloads all accounts. Success yields
     * SavedTokensLoadedEvent, and failure yields an ErrorEvent from errorHandler.
     */
    private fun loadSingle(action: AccountsEvent): SingleSource<AccountsEvent> {
        return repository.loadAccounts()
            .y<AccountsEvent> { AccountsEvent.SavedTokensLoadedEvent(it) }
            .D { errorResult(it) }
    }

    private fun errorResult(e: Throwable): AccountsEvent =
        AccountsEvent.ErrorEvent(errorHandler.handle(e))
}
