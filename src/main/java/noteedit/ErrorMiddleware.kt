/*
 * Sets up the error flow for the note edit state. The primary action stream never emits anything.
 * The primary and secondary navigation both map only the call-support button type to
 * LoadState.Loaded.
 */
package noteedit

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.note.edit.EditEvent
import app.note.edit.LoadState
import app.note.edit.NoteEditState
import app.note.edit.SaveOutcome
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

object ErrorMiddleware : ErrorFlowFeature<NoteEditState, EditEvent, SaveOutcome, LoadState>(
    executors = ErrorExecutors(
        primaryActions = {
            Observable.never<EditEvent>()
        },
        primaryNavigation = {
            when (it) {
                // Every other button type gives null, here and in the secondary mapping.
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> LoadState.Loaded
                else -> null
            }
        },
        secondaryNavigation = {
            when (it) {
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> LoadState.Loaded
                else -> null
            }
        }
    )
)
