/*
 * Reacts to each InProgress load result by observing the current goal's history, caching it in a
 * coroutine scope and emitting HistoryUpdate actions. A newer InProgress replaces the previous
 * history stream through switchMap. dispose cancels every cache scope at once.
 */
package app.goals.middleware

import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import app.mvi.LoggingMiddleware
import goal.interactor.CurrencyCatalog
import paging.rx.cachedIn
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class GoalsStateMiddleware(private val goalsRepository: CurrencyCatalog) : LoggingMiddleware<GoalDetailsState, GoalDetailsAction, app.mvi.Event, GoalDetailsEffect>() {

	// Parent of each load's cache scope; dispose() cancels all of them.
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

	override fun bind(states: Observable<GoalDetailsState>,
					actions: Observable<GoalDetailsAction>,
					events: Consumer<app.mvi.Event>,
					navigationCommands: Consumer<GoalDetailsEffect>): Observable<GoalDetailsAction> {
		return actions.ofType(GoalDetailsAction.LoadResult.InProgress::class.java).withLatestFrom(states)
				.switchMap(this::goalsForState)
	}

	private fun goalsForState(input: Pair<GoalDetailsAction.LoadResult.InProgress, GoalDetailsState>): ObservableSource<out GoalDetailsAction> {
		// The cache is tied to a child of scope that ends when switchMap unsubscribes
		// or dispose runs.
		return Observable.defer {
			// The new SupervisorJob has scope's Job as parent, so cancelling scope ends it, while
			// cancelling it leaves scope and other loads running.
			val loadScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
			goalsRepository.observeGoalHistory(input.second.goal)
					.cachedIn(loadScope)
					.map { GoalDetailsAction.HistoryUpdate(it) }
					.doFinally { loadScope.cancel() }
		}
	}

	/**
	 * Once this runs, later loads get a child of a cancelled Job, which starts out cancelled.
	 */
	fun dispose() {
		scope.cancel()
	}
}
