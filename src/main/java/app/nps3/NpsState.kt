package app.nps3

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import app.mvi.ViewState

// ---- State ---- //
data class NpsState(
        val promoCode: String? = null,
        val rate: String = "",
        val input: InputField.State,
        val button: Button.State
) : ViewState
