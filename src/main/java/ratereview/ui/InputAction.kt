/*
 * Actions from input widgets; OnInputChanged carries the field's new state.
 */
package ratereview.ui

import app.mvi.Action
import com.zallavo.ui.widget.InputField

sealed interface InputAction : Action {
    data class OnInputChanged(val state: InputField.State) : InputAction
}
