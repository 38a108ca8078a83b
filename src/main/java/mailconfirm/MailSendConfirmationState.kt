/*
 * Screen state that wraps MailSendConfirmationStateOld and adds UI parts: the header, a code input
 * of five empty squares by default, the resend action, and help texts. Every ConfirmationState
 * property delegates to stateV1, so the request flags, code, mail and timer live only there. To
 * change them, copy stateV1.
 */
package mailconfirm

import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputSquareAtom
import com.zallavo.ui.widget.SquareInput
import app.verify.ResendAction

data class MailSendConfirmationState(
    val stateV1: MailSendConfirmationStateOld,
    val header: Header.HeaderState,
    val inputCode: SquareInput.State = SquareInput.State(buildList { repeat(5) { add(InputSquareAtom.SquareState()) } }),
    val resend: ResendAction = ResendAction.Send(Button.State()),
    val ifCodeNotReceived: String,
    val helpEmail: String,
) : ConfirmationState {
    // These are getters, not stored values, so isLoading() follows stateV1 after each copy.
    override val sendConfirmationInProgress: Boolean
        get() = stateV1.sendConfirmationInProgress
    override val code: String
        get() = stateV1.code
    override val codeCheckInProgress: Boolean
        get() = stateV1.codeCheckInProgress
    override val hashId: String
        get() = stateV1.hashId
    override val mail: String?
        get() = stateV1.mail
    override val getMailInProgress: Boolean
        get() = stateV1.getMailInProgress
    override val resendTimer: Long?
        get() = stateV1.resendTimer
}
