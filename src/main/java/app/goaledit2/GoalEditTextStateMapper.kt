/*
 * Converts GoalEditTextState to and from its parcelable form. The goal goes through
 * GoalParcelable, and the mode is copied unchanged.
 */
package app.goaledit2

import app.goal.state.GoalEditTextState
import com.zallavo.presentation.core.parcelables.GoalParcelable
import com.zallavo.presentation.fragments.goaledittext.GoalEditTextStateParcelable

// Преобразования между бизнес-моделью состояния и parcelable-представлением

fun GoalEditTextState.toParcelable(): GoalEditTextStateParcelable {
    return GoalEditTextStateParcelable(
        goal = GoalParcelable.fromGoal(goal),
        mode = mode
    )
}

/**
 * This is the inverse of toParcelable. A round trip keeps mode as it was and rebuilds the goal
 * with toGoal.
 */
fun GoalEditTextStateParcelable.toState(): GoalEditTextState {
    return GoalEditTextState(
        goal = goal.toGoal(),
        mode = mode
    )
}
