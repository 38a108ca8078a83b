package app.goaledit.model

import app.error.ErrorMessage
import app.mvi.Action
import goals.Goal

/**
 * What the goal edit screen sends, and the load results its store feeds back to itself.
 */
sealed class GoalEditIntent : Action {
    object NameEditIntent : GoalEditIntent()
    object NoteEditIntent : GoalEditIntent()
    object CloseIntent : GoalEditIntent()
    object ConfirmIntent : GoalEditIntent()

    sealed class NoteIntent : GoalEditIntent() {
        /** Reloads the goal (pull to refresh). */
        object SaveIntent : NoteIntent()
    }

    data class GoalLoaded(val goal: Goal) : GoalEditIntent()
    data class GoalLoadFailed(val error: ErrorMessage) : GoalEditIntent()
}
