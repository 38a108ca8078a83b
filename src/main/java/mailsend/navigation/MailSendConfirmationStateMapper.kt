/*
 * Maps the mail send confirmation state to its parcelable and back so the state holder can save
 * and restore it. Each nested part uses its own mapper, and the old state uses toOldParcelable and
 * fromOldParcelable. ifCodeNotReceived and helpEmail are copied unchanged. Arguments are
 * positional, so both functions must keep the same order.
 */
package mailsend.navigation

import com.zallavo.presentation.fragments.mailsendconfirmation.MailSendConfirmationStateParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendState
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import mailconfirm.MailSendConfirmationState

fun MailSendConfirmationState.toParcelable(): MailSendConfirmationStateParcelable =
    MailSendConfirmationStateParcelable(
        stateV1.toOldParcelable(),
        header.toParcelable(),
        inputCode.toStateParcelable(),
        resend.toResendParcelable(),
        ifCodeNotReceived,
        helpEmail
    )

fun MailSendConfirmationStateParcelable.toState() = MailSendConfirmationState(
    stateV1.fromOldParcelable(),
    header.fromParcelable(),
    inputCode.toState(),
    resend.toResendState(),
    ifCodeNotReceived,
    helpEmail
)
