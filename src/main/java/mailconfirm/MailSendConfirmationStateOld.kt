/*
 * Core confirmation state that adds a sent flag and send and mail-fetch errors to
 * ConfirmationState. Its defaults start it idle, with an empty code and no mail or timer.
 */
package mailconfirm

import app.error.ErrorMessage

data class MailSendConfirmationStateOld(
    val confirmationSent: Boolean,
    override val mail: String? = null,
    override val hashId: String,
    override val sendConfirmationInProgress: Boolean = false,
    override val getMailInProgress: Boolean = false,
    val sendConfirmationError: ErrorMessage? = null,
    override val codeCheckInProgress: Boolean = false,
    val getMailError: ErrorMessage? = null,
    override val resendTimer: Long? = null,
    override val code: String = ""
) : ConfirmationState
