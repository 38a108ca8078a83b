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
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class GoalsStateMiddleware(private val goalsRepository: CurrencyCatalog) : LoggingMiddleware<GoalDetailsState, GoalDetailsAction, app.mvi.Event, GoalDetailsEffect>() {

	// Keeps the cached history pages alive until dispose() is called.
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

	override fun bind(states: Observable<GoalDetailsState>,
					actions: Observable<GoalDetailsAction>,
					events: Consumer<app.mvi.Event>,
					navigationCommands: Consumer<GoalDetailsEffect>): Observable<GoalDetailsAction> {
		// LoadInProgress actions that arrive before states first emits are dropped by
		// withLatestFrom. switchMap then drops the previous history stream when a new load starts.
		return actions.ofType(GoalDetailsAction.LoadResult.InProgress::class.java).withLatestFrom(states)
				.switchMap(this::goalsForState)
	}

	private fun goalsForState(input: Pair<GoalDetailsAction.LoadResult.InProgress, GoalDetailsState>): ObservableSource<out GoalDetailsAction> {
		// The cache is tied to scope, not to the subscription. Pages outlive switchMap's
		// unsubscribe until dispose runs.
		return goalsRepository.observeGoalHistory(input.second.goal)
				.cachedIn(scope)
				.map { GoalDetailsAction.HistoryUpdate(it) }
	}

	/**
	 * Cancelling is permanent, because scope is never recreated.
	 */
	fun dispose() {
		scope.cancel()
	}
}
