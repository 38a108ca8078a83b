/*
 * Copies goalName and goalComment, field for field, between the goal-creation state and its
 * parcelable form, in both directions.
 */
package app.presentation.goalcreatename

import goal.GoalCreateNameState
import com.zallavo.presentation.fragments.goalcreatename.GoalCreateNameStateParcelable

fun GoalCreateNameState.toParcelable() = GoalCreateNameStateParcelable(
    goalName = goalName,
    goalComment = goalComment,
)

fun GoalCreateNameStateParcelable.fromParcelable() = GoalCreateNameState(
    goalName = goalName,
    goalComment = goalComment,
)
