/*
 * Holds the confirmation screen state by wrapping a FendaTorOldState and adding code input,
 * channel, resend and help fields. Every ConfirmationScreenState property, plus helpLabel and
 * header, is read from stateV1 on each access. Copying with a new stateV1 therefore changes all of
 * them together.
 */
package app.forgotpassword

import app.payments3.PasswordResetConfirmation
import app.verify.ResendAction
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputSquareAtom
import com.zallavo.ui.widget.SquareInput

data class FendaTorState(

    val stateV1: FendaTorOldState,

    val inputCode: SquareInput.State = SquareInput.State(buildList { repeat(5) { add(InputSquareAtom.SquareState()) } }),
    val channel: PasswordResetConfirmation.Channel,
    val resend: ResendAction = ResendAction.Send(Button.State()),
    val ifCodeNotReceived: String,
    val helpEmail: String
) : ConfirmationScreenState {
    override val title: String
        get() = stateV1.title
    override val step: Int
        get() = stateV1.step
    override val description: String
        get() = stateV1.description
    override val buttonText: String
        get() = stateV1.buttonText
    override val helpText: String
        get() = stateV1.helpText

    val helpLabel: String
        get() = stateV1.helpLabel
    val header: Header.HeaderState
        get() = stateV1.header
}
