/*
 * Turns each account selection from the repository into an AccountsEvent.AccountSelection event
 * and emits no actions.
 */
package dashboard.effects

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.mvi.LoggingMiddleware
import dashboard.data.DashboardRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReloadEffect(private val dashboardRepository: DashboardRepository) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        return dashboardRepository.accountSelections()
            .doOnNext { events.accept(AccountsEvent.AccountSelection) }
            .switchMap { Observable.never() }
    }
}
