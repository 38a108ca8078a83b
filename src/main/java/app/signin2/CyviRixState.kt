/*
 * State for the code-confirmation screen, pairing a stateV1 object with a header, code cells, a
 * resend action and help texts. All six ConfirmationState properties come from stateV1.
 */
package app.signin2

import app.verify.ResendAction
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputSquareAtom
import com.zallavo.ui.widget.SquareInput

data class CyviRixState(
    val stateV1: CyviRixStateOld,
    val header: Header.HeaderState,
    // Five empty code cells by default
    val inputCode: SquareInput.State =
        SquareInput.State(buildList {
            repeat(5) {
                add(InputSquareAtom.SquareState())
            }
        }),
    val resend: ResendAction = ResendAction.Send(Button.State()),
    val ifCodeNotReceived: String,
    val helpEmail: String,
    val wrongCode: String? = null,
) : ConfirmationState {
    // Texts are taken from the older state
    override val title: String by stateV1::title
    // Like title, these delegated getters read stateV1 on every access, so a copy() with a new
    // stateV1 updates all of them together.
    override val subtitle: String by stateV1::subtitle
    override val buttonText: String by stateV1::buttonText
    override val errorMessage: String? by stateV1::errorMessage
    override val password: String by stateV1::password
    override val message: String by stateV1::message
}
