package app.obsabex

import app.mvi.Action as Action2
import com.zallavo.ui.widget.InputField

/**
 * Sealed, so a when over actions can cover every case.
 */
sealed class FendaVexAction : Action2 {
    data class OnInputFieldChanged(
        val state: InputField.State
    ): FendaVexAction()

    data object OnButtonClicked: FendaVexAction()

    data object OnClearText: FendaVexAction()
}
