/*
 * Maps five user actions to navigation effects on the goal details screen, taking the goal from
 * the latest state. Each action is paired with state, the matching effect is pushed to
 * navigationCommands inside doOnNext, and the returned stream never emits actions. Dismiss goes to
 * top-up, HistoryRefresh to send, Reload to comment edit, Exit to edit, and a history item click
 * to that item.
 */
package app.goals.middleware

import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class NavigationMiddleware : LoggingMiddleware<GoalDetailsState, GoalDetailsAction, app.mvi.Event, GoalDetailsEffect>() {
	override fun bind(states: Observable<GoalDetailsState>,
					actions: Observable<GoalDetailsAction>,
					events: Consumer<app.mvi.Event>,
					navigationCommands: Consumer<GoalDetailsEffect>): Observable<GoalDetailsAction> {
		// withLatestFrom below drops any of these actions that arrive before the first state.
		val merged = Observable.mergeArray(
				actions.ofType(GoalDetailsAction.Dismiss::class.java),
				actions.ofType(GoalDetailsAction.HistoryRefresh::class.java),
				actions.ofType(GoalDetailsAction.Exit::class.java),
				actions.ofType(GoalDetailsAction.Reload::class.java),
				actions.ofType(GoalDetailsAction.OnHistoryItemClick::class.java)
		)
		// Navigation is a side effect only; no further actions are emitted.
		return merged.withLatestFrom(states)
				.doOnNext { emitNavigation(navigationCommands, it) }
				.switchMap { noActions(it) }
	}

	/**
	 * OnHistoryItemClick uses the clicked item, not the goal from state.
	 */
	private fun emitNavigation(navigationCommands: Consumer<GoalDetailsEffect>, input: Pair<GoalDetailsAction, GoalDetailsState>) {
		val action = input.first
		val goal = input.second.goal
		when (action) {
			GoalDetailsAction.Dismiss -> navigationCommands.accept(GoalDetailsEffect.GoToTopUp(goal))
			GoalDetailsAction.HistoryRefresh -> navigationCommands.accept(GoalDetailsEffect.GoToSend(goal))
			GoalDetailsAction.Reload -> navigationCommands.accept(GoalDetailsEffect.GoToCommentEdit(goal))
			GoalDetailsAction.Exit -> navigationCommands.accept(GoalDetailsEffect.GoToEdit(goal))
			is GoalDetailsAction.OnHistoryItemClick -> navigationCommands.accept(GoalDetailsEffect.GoToHistoryItem(action.item))
			else -> Unit
		}
	}

	/**
	 * never keeps the result stream open; each new action just replaces an inner source that emits
	 * nothing.
	 */
	private fun noActions(actionAndState: Pair<GoalDetailsAction, GoalDetailsState>) = Observable.never<GoalDetailsAction>()
}
