/*
 * Converts each wallet update pair into a WalletUpdate action. When the first WalletUpdate action
 * appears on the action stream, it reports the latest state once through OnWalletUpdated.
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

class SyncStateEffect(private val dashboardRepository: DashboardRepository) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {

        val triggerUpdates: Observable<AccountsAction> = dashboardRepository.walletUpdates()
            .map { AccountsAction.WalletUpdate(it.first, it.second) }

        val emitEvents: Observable<AccountsAction> = actions
            .ofType(AccountsAction.WalletUpdate::class.java)
            .take(1)
            .withLatestFrom(states) { _, state -> state }
            .flatMap { state ->
                events.accept(AccountsEvent.OnWalletUpdated(state))
                // The never-ending inner stream keeps this branch open and silent after take(1)
                // has completed its source.
                Observable.never()
            }

        return Observable.merge(triggerUpdates, emitEvents)
    }
}
