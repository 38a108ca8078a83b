/*
 * Maps goal-edit state to its parcelable and back, keeping only the id.
 */
package app.goaledit

import app.goaledit.model.GoalEditState
import com.zallavo.presentation.fragments.goaledit.GoalEditParcelable

fun GoalEditState.toParcelable() = GoalEditParcelable(
    id = id
)

fun GoalEditParcelable.toState() = GoalEditState(
    id = id
)
