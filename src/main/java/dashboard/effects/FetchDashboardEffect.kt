/*
 * On each OnSelectAccountClick, reads one wallet update and navigates to account selection when
 * that update holds wallet accounts. A failed lookup becomes an AccountSelectionError event built
 * by the error handler. Either way, each click yields AccountsDataReady, so the action stream is
 * never broken by a failure.
 */
package dashboard.effects

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import dashboard.data.DashboardRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class FetchDashboardEffect(
    private val repository: DashboardRepository,
    private val appErrorHandler: ErrorHandler
) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        return actions
            .ofType(AccountsAction.OnSelectAccountClick::class.java)
            .switchMapSingle {
                repository.walletUpdates()
                    .firstOrError()
                    .doOnSuccess { if (it.first.walletAccounts.isNotEmpty()) navigationCommands.accept(AccountsEffect.GoToSelectAccount) }
                    .doOnError { events.accept(AccountsEvent.AccountSelectionError(appErrorHandler.handle(it))) }
                    .map<AccountsAction> { AccountsAction.AccountsDataReady }
                    // Errors are reported above; the stream still ends with the data-ready action.
                    .onErrorResumeNext(Single.just(AccountsAction.AccountsDataReady))
            }
    }

}
