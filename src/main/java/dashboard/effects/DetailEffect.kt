/*
 * Forwards each tab event from the repository to the event consumer as an AccountsEvent.TabEvent,
 * and ignores the states and actions it is given.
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

class DetailEffect(private val repository: DashboardRepository) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        return repository.tabEvents()
            .flatMap { event ->
                events.accept(AccountsEvent.TabEvent(event))
                // Because the inner stream is empty, no actions are emitted, and the result
                // completes once tabEvents completes.
                Observable.empty()
            }
    }
}
