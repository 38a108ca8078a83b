/*
 * Routes two click actions: OnSupportClick sends the GoToChat navigation command, and OnInboxClick
 * sends the GoInbox event. The two branches are merged, and neither emits an action.
 */
package dashboard.effects

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class RouteActionEffect :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        val openChat = actions.ofType(AccountsAction.OnSupportClick::class.java)
            .doOnNext { navigationCommands.accept(AccountsEffect.GoToChat) }
            .switchMap {
                Observable.never<AccountsAction>()
            }

        val goInbox = actions.ofType(AccountsAction.OnInboxClick::class.java)
            .doOnNext { events.accept(AccountsEvent.GoInbox) }
            .switchMap {
                Observable.never<AccountsAction>()
            }

        // TrackAnalyticsEffect also reacts to OnSupportClick, independently of this branch.
        return Observable.merge(openChat, goInbox)
    }
}
