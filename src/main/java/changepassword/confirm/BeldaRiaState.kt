/*
 * Screen state for code confirmation that wraps a BeldaRiaStateOld and adds header, a five-square
 * code input, resend action and help texts.
 */
package changepassword.confirm

import app.verify.ResendAction
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputSquareAtom
import com.zallavo.ui.widget.SquareInput

data class BeldaRiaState(
    val stateV1: BeldaRiaStateOld,
    val header: Header.HeaderState,
    val inputCode: SquareInput.State = SquareInput.State(
        buildList { repeat(5) { add(InputSquareAtom.SquareState()) } }
    ),
    val resend: ResendAction = ResendAction.Send(Button.State()),
    val ifCodeNotReceived: String,
    val helpEmail: String,
    val wrongCode: String? = null,
) : ConfirmationState {
    // Both ConfirmationState members read from stateV1, so a new id or code must be set by copying
    // stateV1.
    override val confirmationId: String get() = stateV1.confirmationId
    override val code: String get() = stateV1.code
}
