/*
 * Holds the FendaVex screen state: a transaction id plus the input field and button widget states.
 */
package app.obsabex

import app.mvi.ViewState
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class FendaVexState(
    val transactionId: String,
    val input: InputField.State,
    val button: Button.State
) : ViewState
