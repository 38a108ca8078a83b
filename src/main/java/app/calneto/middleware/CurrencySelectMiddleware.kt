package app.calneto.middleware

import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A tapped currency that a new goal may take becomes the selection; any other opens the
 * currency-unavailable screen ([GoalNavigationEffect.Dismiss]).
 */
class CurrencySelectMiddleware :
    LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>
    ): Observable<GoalEvent> =
        actions.ofType(GoalEvent.OnCalneToClick::class.java)
            .withLatestFrom(states) { action, state -> action to state }
            .flatMap { (action, state) ->
                if (state.goalsCurrencies.availableCurrencies.contains(action.currency)) {
                    Observable.just<GoalEvent>(GoalEvent.CalneToSelect(action.currency))
                } else {
                    navigationCommands.accept(GoalNavigationEffect.Dismiss)
                    Observable.empty()
                }
            }
}
