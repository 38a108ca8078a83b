/*
 * Turns load actions into analytics calls and never emits an action of its own. Each balance-load
 * action triggers a menu-open event and each rate-load action a confirm-option event, so this
 * middleware only adds side effects to the store.
 */
package exchange.precalc

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState
import payment.changeprecalc.ChangePreCalcNavigationCommand

class AnalyticsMiddleware(private val analytics: ScreenActions) : LoggingMiddleware<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand>() {

    override fun bind(
        states: Observable<ChangePreCalcState>,
        actions: Observable<ChangeAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<ChangePreCalcNavigationCommand>,
    ): Observable<ChangeAction> {
        // switchMap disposes the previous inner stream, which never completes, whenever a newer
        // action of the same type arrives, so a still-pending analytics call is dropped.
        val actionBalance = actions.ofType(ChangeAction.LoadAction.LoadBalanceAction::class.java)
            .switchMap(::fetchBalance)

        val actionRate = actions.ofType(ChangeAction.LoadAction.LoadRateAction::class.java)
            .switchMap(::fetchRate)

        return Observable.merge(actionBalance, actionRate)
    }

    private fun fetchBalance(action: ChangeAction.LoadAction.LoadBalanceAction) = analytics.openMenu().andThen(Observable.never<ChangeAction>())

    private fun fetchRate(action: ChangeAction.LoadAction.LoadRateAction) = analytics.confirmOption().andThen(Observable.never<ChangeAction>())
}
