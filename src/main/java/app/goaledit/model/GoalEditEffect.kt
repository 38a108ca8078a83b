package app.goaledit.model

import app.mvi.NavigationCommand
import goals.Goal

/**
 * Where the goal edit screen goes: the name or comment editor, the close confirmation, the goal
 * closing screen, or the close result for a goal that is already closed.
 */
sealed class GoalEditEffect : NavigationCommand {
    data class EditName(val goal: Goal) : GoalEditEffect()
    data class EditComment(val goal: Goal) : GoalEditEffect()
    object CloseConfirmation : GoalEditEffect()
    data class Close(val goal: Goal) : GoalEditEffect()
    data class CloseSuccess(val goal: Goal) : GoalEditEffect()
}
