/*
 * Turns two triggers into goal load results. Each emission of the repository's enabled flag asks
 * for a FULL refresh, and each LoadIdle action asks for a REFRESH. Each trigger is paired with the
 * latest state, and that state's goal is observed from the repository and mapped to InProgress,
 * Error or Success actions. switchMap drops the previous observation whenever a new trigger
 * arrives.
 */
package app.goals.middleware

import app.error.ErrorHandler
import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import app.datastate.Resource
import goals.Goal
import app.mvi.LoggingMiddleware
import app.payments3.RefreshMode
import goal.interactor.CurrencyCatalog
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class GoalsRefreshMiddleware(
		private val goalsRepository: CurrencyCatalog,
		private val errorHandler: ErrorHandler
) : LoggingMiddleware<GoalDetailsState, GoalDetailsAction, app.mvi.Event, GoalDetailsEffect>() {

	override fun bind(states: Observable<GoalDetailsState>,
					actions: Observable<GoalDetailsAction>,
					events: Consumer<app.mvi.Event>,
					navigationCommands: Consumer<GoalDetailsEffect>): Observable<GoalDetailsAction> {
		// The emitted Boolean is ignored, so true and false both map to FULL.
		val loadActions = goalsRepository.observeEnabled()
				.map(::fullRefresh)
		val refreshActions = actions
				.ofType(GoalDetailsAction.LoadResult.LoadIdle::class.java)
				.map(::refreshAction)
		// withLatestFrom drops any trigger that arrives before states has emitted once.
		val refreshAndStates = Observable.merge(loadActions, refreshActions)
				.withLatestFrom(states)
		return refreshAndStates
				.switchMap(::loadGoals)
	}

	private fun fullRefresh(ignored: Boolean) = RefreshMode.FULL

	private fun refreshAction(ignored: GoalDetailsAction.LoadResult.LoadIdle) = RefreshMode.REFRESH

	private fun loadGoals(input: Pair<RefreshMode, GoalDetailsState>): Observable<GoalDetailsAction> {
		val refreshMode = input.first
		val goal = input.second.goal
		return goalsRepository.observeGoalItem(goal.id)
				.flatMapMaybe { toLoadResult(refreshMode, it) }
	}

	/**
	 * Loading wins over error, and error wins over data; a resource with none of the three emits
	 * nothing.
	 */
	private fun toLoadResult(refreshMode: RefreshMode, resource: Resource<Goal>): Maybe<GoalDetailsAction> = when {
		resource.isLoading -> Maybe.just(GoalDetailsAction.LoadResult.InProgress(refreshMode))
		resource.error != null -> Maybe.just(GoalDetailsAction.LoadResult.Error(errorHandler.handle(resource.error)))
		else -> resource.data?.let { Maybe.just(GoalDetailsAction.LoadResult.Success(it)) } ?: Maybe.empty()
	}
}
