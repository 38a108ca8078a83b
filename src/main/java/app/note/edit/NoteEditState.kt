/*
 * Edit screen view state that pairs widget states for the header, input and save button with a
 * wrapped NoteEditStateOld, and forwards the shared id, note id and text to it.
 */
package app.note.edit

import app.error.ErrorScreenState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class NoteEditState(
    val oldState: NoteEditStateOld,
    val header: Header.HeaderState,
    val input: InputField.State,
    val saveButton: Button.State,
    override val fullScreenError: ErrorState = ErrorState.NoErrorState,
) : EditStateBase, ErrorScreenState {
    /**
     * Id, note id and text always come from oldState, so change them there, not here.
     */
    override val operationId: String
        get() = oldState.operationId
    override val noteId: String?
        get() = oldState.noteId
    override val text: String
        get() = oldState.text
    /**
     * errorState is another name for fullScreenError, which defaults to NoErrorState, so both
     * always return the same value.
     */
    val errorState: ErrorState
        get() = fullScreenError
}
