/*
 * Defines the user inputs for the FendaVex screen: input field edits, a button click and clearing
 * text.
 */
package app.obsabex

import app.mvi.Action
import com.zallavo.ui.widget.InputField

sealed class FendaVexAction : Action {
    data class OnInputFieldChanged(
        val state: InputField.State
    ): FendaVexAction()

    data object OnButtonClicked: FendaVexAction()

    data object OnClearText: FendaVexAction()
}
