/*
 * Parcelable snapshot of the send-confirmation screen, generated by @Parcelize. It holds nested
 * header, code input and resend parcelables plus the two help texts, with a
 * MailSendConfirmationStateParcelableOld value carried in stateV1.
 */
package com.zallavo.presentation.fragments.mailsendconfirmation

import android.os.Parcelable
import com.zallavo.presentation.fragments.signupconfirmation.ResendParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.SquareInput
import kotlinx.parcelize.Parcelize

@Parcelize
data class MailSendConfirmationStateParcelable(
    val stateV1: MailSendConfirmationStateParcelableOld,
    val header: Header.StateParcelable,
    val inputCode: SquareInput.StateParcelable,
    val resend: ResendParcelable,
    val ifCodeNotReceived: String,
    val helpEmail: String,
) : Parcelable
