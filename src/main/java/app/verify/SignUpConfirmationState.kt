/*
 * Immutable state for the sign-up code confirmation screen; a change is a new instance made with
 * copy().
 */
package app.verify

import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.InputSquareAtom
import com.zallavo.ui.widget.SquareInput
import app.mvi.ViewState

/**
 * inputCode defaults to five empty squares, so the code length is five unless a caller passes
 * another state.
 */
data class SignUpConfirmationState(
    val password: String,
    val tempJwtToken: String,
    val walletId: String,
    val header: Header.HeaderState,
    val description: String,
    val phone: String,
    val inputCode: SquareInput.State = SquareInput.State(List(5) { InputSquareAtom.SquareState() }),
    val resend: ResendAction,
    val captcha: String? = null
) : ViewState
