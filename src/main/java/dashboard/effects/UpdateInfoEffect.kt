/*
 * Maps each update info from the source into a ReceiveUpdateInfo action; states, actions, events
 * and navigation commands are unused, and any error from observeUpdateInfo passes straight to the
 * returned stream.
 */
package dashboard.effects

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import appupdate.UpdateInfoSource
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class UpdateInfoEffect(private val updateInfoRepository: UpdateInfoSource) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        return updateInfoRepository.observeUpdateInfo()
            .map { AccountsAction.ReceiveUpdateInfo(it) }
    }
}
