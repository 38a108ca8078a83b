/*
 * Edit screen actions: input field state changes, plus NoOp, which is also an error-screen
 * command.
 */
package app.note.edit

import com.zallavo.ui.widget.InputField
import app.error.ErrorScreenCommand
import app.mvi.Action

sealed interface EditEvent : Action {
    data class OnInputFieldChanged(val state: InputField.State) : EditEvent

    object NoOp : EditEvent, ErrorScreenCommand
}
