/*
 * Holds the editing state for a goal's name or comment, with text seeded from that field.
 */
package app.goal.state

import goals.Goal
import app.mvi.ViewState
import kotlin.text.isBlank

data class GoalEditTextState(
    val goal: Goal,
    val mode: EditMode,
    val text: String = when (mode) {
        EditMode.NAME -> goal.name
        EditMode.COMMENT -> goal.comment ?: ""
    },
    val inProgress: Boolean = false
) : ViewState {
    enum class EditMode {
        NAME,
        COMMENT
    }

    val isSubmittable: Boolean
        // The name cannot be blank
        get() = when (mode) {
            // A blank name or a running update blocks submission.
            EditMode.NAME -> !text.isBlank() && !inProgress
            EditMode.COMMENT -> !inProgress
        }
}
