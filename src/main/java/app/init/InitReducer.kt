/*
 * Reduces goals list actions into GoalsListState. Only result actions change the state. User
 * intents pass the state through unchanged here.
 */
package app.init

import app.goalslist.GoalsListAction
import app.goalslist.GoalsListState
import app.mvi.Reducer

class InitReducer : Reducer<GoalsListState, GoalsListAction> {

    /**
     * Loading only raises the flag and keeps any earlier goals and error. Success replaces the
     * goals and clears the error, while Failure drops the goals and records the error.
     */
    override fun reduce(action: GoalsListAction, state: GoalsListState): GoalsListState = when (action) {
        is GoalsListAction.Initialize,
        is GoalsListAction.Back,
        is GoalsListAction.Close,
        is GoalsListAction.OpenGoal,
        is GoalsListAction.Create -> state
        is GoalsListAction.Result.Loading -> state.copy(isLoading = true)
        is GoalsListAction.Result.Success -> state.copy(
            goals = action.goals,
            isLoading = false,
            error = null
        )
        is GoalsListAction.Result.Failure -> state.copy(
            goals = null,
            isLoading = false,
            error = action.error
        )
    }
}
