/*
 * Waits for Initialize, subscribes to the repository's goals stream, and turns each emitted
 * resource into a result action for the store.
 */
package app.goalsmiddleware

import app.datastate.Resource
import app.error.ErrorHandler
import app.goalslist.GoalsListAction
import app.goalslist.GoalsListNavigationCommand
import app.goalslist.GoalsListState
import app.mvi.Event
import app.mvi.LoggingMiddleware
import goal.interactor.CurrencyCatalog
import goals.GoalListItem
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Initialize subscribes to the goals: each repository update becomes Loading, Success or Failure
 * (loading wins over an error, an error over data).
 */
class InitMiddleware(
    private val goalsRepository: CurrencyCatalog,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<GoalsListState, GoalsListAction, Event, GoalsListNavigationCommand>() {

    /**
     * switchMap drops the earlier observeGoals subscription when Initialize comes again, so only
     * the newest load keeps emitting results.
     */
    override fun bind(
        stateStream: Observable<GoalsListState>,
        actionQueue: Observable<GoalsListAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<GoalsListNavigationCommand>,
    ): Observable<GoalsListAction> =
        actionQueue.ofType(GoalsListAction.Initialize::class.java)
            .switchMap { goalsRepository.observeGoals().map(::toResult) }

    /**
     * Data is read only when neither flag applies, and null data becomes an empty list: isLoading
     * false, no error and null data yields Success(emptyList()).
     */
    private fun toResult(resource: Resource<List<GoalListItem>>): GoalsListAction = when {
        resource.isLoading -> GoalsListAction.Result.Loading
        // The raw error goes through errorHandler to become the ErrorMessage that Failure holds.
        resource.error != null -> GoalsListAction.Result.Failure(errorHandler.handle(resource.error))
        else -> GoalsListAction.Result.Success(resource.data.orEmpty())
    }
}
