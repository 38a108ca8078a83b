/*
 * Updates the goal-name form state: name and comment change events copy the new text into a fresh
 * state, and Reset returns the given state unchanged.
 */
package app.goal.name

import goal.GoalCreateNameState
import goal.GoalEvent
import app.mvi.Reducer

class CardReducer : Reducer<GoalCreateNameState, GoalEvent> {

    override fun reduce(action: GoalEvent, state: GoalCreateNameState): GoalCreateNameState {
        // Each branch replaces newState with a copy, so the caller's state object is left
        // unmodified.
        var newState = state
        when (action) {
            is GoalEvent.OnGoalNameChange -> {
                newState = newState.copy(goalName = action.goalName)
            }
            is GoalEvent.OnGoalCommentChange -> {
                newState = newState.copy(goalComment = action.goalComment)
            }
            is GoalEvent.Reset -> Unit
        }

        return newState
    }
}
