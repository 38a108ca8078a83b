package app.calneto.middleware

import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A click on a wallet currency selects it; a currency that only goals hold cannot take a new goal,
 * so its click opens the currency-unavailable screen (Dismiss) instead.
 */
internal class CurrencySelectMiddleware :
    LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>,
    ): Observable<GoalEvent> =
        actions.ofType(GoalEvent.OnCalneToClick::class.java)
            .withLatestFrom(states) { click, state -> click.currency to state }
            .flatMap { (currency, state) ->
                if (state.goalsCurrencies.availableCurrencies.contains(currency)) {
                    Observable.just<GoalEvent>(GoalEvent.CalneToSelect(currency))
                } else {
                    navigationCommands.accept(GoalNavigationEffect.Dismiss)
                    Observable.empty()
                }
            }
}
