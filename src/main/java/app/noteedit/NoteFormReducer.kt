/*
 * Reduces screen events into NoteEditStateOld, the form model behind the edit screen. Text changes
 * and successful saves set the text and allow saving only when it is not blank. Save results
 * toggle loadingInProgress and set or clear the error, while Action2 events toggle saveInProgress.
 */
package app.noteedit

import app.mvi.Reducer
import app.note.edit.NoteEditStateOld
import app.note.edit.ScreenEvent

internal class NoteFormReducer : Reducer<NoteEditStateOld, ScreenEvent> {

    override fun reduce(action: ScreenEvent, state: NoteEditStateOld): NoteEditStateOld {
        // For instance, the text "  " makes saveAvailable false, while "a" makes it true.
        return when (action) {
            is ScreenEvent.TextChanged -> state.copy(
                text = action.text,
                saveAvailable = action.text.isNotBlank(),
                loadingInProgress = false,
                error = null
            )
            is ScreenEvent.SaveResult.Failed -> state.copy(
                loadingInProgress = false,
                error = action.error
            )
            // Pending marks loading without clearing an earlier error.
            ScreenEvent.SaveResult.Pending -> state.copy(loadingInProgress = true)
            is ScreenEvent.SaveResult.Succeeded -> state.copy(
                noteId = action.note.id,
                text = action.note.value,
                saveAvailable = action.note.value.isNotBlank(),
                loadingInProgress = false,
                error = null
            )
            // Back and Retry clear saveInProgress, Save sets it, and Delete leaves the state as it
            // is.
            ScreenEvent.Action2.Back -> state.copy(saveInProgress = false)
            ScreenEvent.Action2.Delete -> state
            ScreenEvent.Action2.Retry -> state.copy(saveInProgress = false)
            ScreenEvent.Action2.Save -> state.copy(saveInProgress = true)
        }
    }
}
