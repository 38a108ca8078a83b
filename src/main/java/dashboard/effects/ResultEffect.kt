/*
 * Republishes each inbox state from the repository as an InboxStateChanged action, one per
 * emission, ignoring incoming states and actions; nothing here catches errors, so a failure of
 * inboxStates ends the returned stream.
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

class ResultEffect(private val repository: DashboardRepository) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        return repository.inboxStates()
            .map { AccountsAction.InboxStateChanged(it) }
    }
}
