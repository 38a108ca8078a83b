package app.calneto.middleware

import app.datastate.Resource
import app.error.ErrorHandler
import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.mvi.LoggingMiddleware
import goal.interactor.CurrencyCatalog
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Loads the currencies a goal may take when the store binds, and again on each pull to refresh
 * (the fragment sends [GoalEvent.OnGoalCommentChange] for it).
 */
class InitCurrencyMiddleware(
    private val currencyCatalog: CurrencyCatalog,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>
    ): Observable<GoalEvent> =
        actions.ofType(GoalEvent.OnGoalCommentChange::class.java)
            .startWith(GoalEvent.OnGoalCommentChange)
            .switchMap {
                currencyCatalog.observeGoalItems()
                    .map(::toResult)
                    .onErrorReturn { GoalEvent.GoalsCurrenciesResult.Failed(appErrorHandler.handle(it)) }
            }

    private fun toResult(resource: Resource<CurrencyCatalog.Currencies>): GoalEvent {
        val error = resource.error
        val data = resource.data
        return when {
            error != null -> GoalEvent.GoalsCurrenciesResult.Failed(appErrorHandler.handle(error))
            data != null -> GoalEvent.GoalsCurrenciesResult.Succeed(data)
            else -> GoalEvent.GoalsCurrenciesResult.Pending
        }
    }
}
