/*
 * Converts GoalDetailsState to its parcelable form by wrapping the goal with
 * GoalParcelable.fromGoal, and back by unwrapping it with toGoal. The goal is the only field
 * carried.
 */
package goaldetails

import com.zallavo.presentation.core.parcelables.GoalParcelable
import com.zallavo.presentation.fragments.goaldetails.GoalDetailsStateParcelable
import app.goal.details.GoalDetailsState

internal fun GoalDetailsState.toParcelable(): GoalDetailsStateParcelable {
    return GoalDetailsStateParcelable(
        goal = GoalParcelable.fromGoal(goal)
    )
}

internal fun GoalDetailsStateParcelable.toState(): GoalDetailsState {
    return GoalDetailsState(goal = goal.toGoal())
}
