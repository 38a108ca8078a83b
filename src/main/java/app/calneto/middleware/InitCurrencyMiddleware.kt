/*
 * Turns the catalog's stream of currency resources into GoalsCurrenciesResult events for the goal
 * store. Each refresh replaces the earlier subscription, so only the latest stream's results reach
 * the reducer.
 */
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
 * Loads the currencies a goal can take when the store starts, and again on pull-to-refresh (the
 * screen sends OnGoalCommentChange for it).
 */
internal class InitCurrencyMiddleware(
    private val goalsRepository: CurrencyCatalog,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    /**
     * startWith(Unit) starts the first load as soon as the store binds, before any action arrives.
     */
    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>,
    ): Observable<GoalEvent> =
        actions.ofType(GoalEvent.OnGoalCommentChange::class.java).map { Unit }
            .startWith(Unit)
            .switchMap { goalsRepository.observeGoalCurrencies().map(::toResult) }

    /**
     * The checks run in order: a loading resource gives Pending even if it also carries an error,
     * and a finished one with null data becomes an empty catalog.
     */
    private fun toResult(resource: Resource<CurrencyCatalog.Currencies>): GoalEvent = when {
        resource.isLoading -> GoalEvent.GoalsCurrenciesResult.Pending
        resource.error != null -> GoalEvent.GoalsCurrenciesResult.Failed(errorHandler.handle(resource.error))
        else -> GoalEvent.GoalsCurrenciesResult.Succeed(resource.data ?: CurrencyCatalog.Currencies.empty())
    }
}
