package exchange.precalc

import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState
import payment.changeprecalc.NavigationCommand

/**
 * Turns balance and rate load actions into analytics observation. Each kind of load action is
 * handled on its own.
 */
class AnalyticsMiddleware(private val analytics: ScreenActions) : LoggingMiddleware() {

    override fun bind(
        states: Observable<ChangePreCalcState>,
        actions: Observable<ChangeAction>,
        events: Consumer<*>,
        navigationCommands: Consumer<NavigationCommand>,
    ): Observable<ChangeAction> {
        val actionBalance = actions.B0(ChangeAction.LoadAction.LoadBalanceAction::class.java)
            .X0(::fetchBalance)

        val actionRate = actions.B0(ChangeAction.LoadAction.LoadRateAction::class.java)
            .X0(::fetchRate)

        return Observable.s0(actionBalance, actionRate)
    }

    /**
     * The action's contents are not used. Each LoadBalanceAction only starts
     * analytics.observeBalance.
     */
    private fun fetchBalance(action: ChangeAction.LoadAction.LoadBalanceAction) = analytics.observeBalance().f(Observable.y0())

    private fun fetchRate(action: ChangeAction.LoadAction.LoadRateAction) = analytics.observeRate().f(Observable.y0())
}
