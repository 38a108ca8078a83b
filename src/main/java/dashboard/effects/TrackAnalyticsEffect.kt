/*
 * On each OnSupportClick, runs the loader's loadAvatar Completable and emits no actions; switchMap
 * disposes a still-running load when a new click arrives.
 */
package dashboard.effects

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.mvi.LoggingMiddleware
import app.screen.AvatarLoader
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TrackAnalyticsEffect(private val dashboardAnalyticsProvider: AvatarLoader) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        val loadActions = actions.ofType(AccountsAction.OnSupportClick::class.java).switchMap {
            // andThen(never) keeps the inner stream open after loading finishes, so a completed
            // load produces no output, and only an error would pass through.
            dashboardAnalyticsProvider.loadAvatar().andThen(Observable.never<AccountsAction>())
        }
        return Observable.mergeArray(loadActions)
    }
}
