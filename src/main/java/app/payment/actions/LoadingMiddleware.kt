/*
 * Reloads saved payment tokens whenever a Refresh action arrives and feeds the result back as a
 * new action. Success gives SavedTokensLoaded, and failure gives an Error built by errorHandler.
 */
package app.payment.actions

import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import accounts.AccountsProvider as TransferAccountsRepository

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
        // switchMapSingle drops an in-flight load when another Refresh arrives, so only the latest
        // load's result is emitted.
        return actions
            .filter { it == AccountsEvent.Refresh }
            .switchMapSingle { loadSingle(it) }
    }

    private fun loadSingle(action: AccountsEvent): SingleSource<AccountsEvent> {
        // onErrorReturn turns a failed fetch into an Error action, so the failure does not end the
        // action stream.
        return repository.fetchAccounts()
            .map<AccountsEvent> { AccountsEvent.SavedTokensLoaded(it) }
            .onErrorReturn { errorResult(it) }
    }

    private fun errorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))
}
