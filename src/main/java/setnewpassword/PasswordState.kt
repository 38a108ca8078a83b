/*
 * Holds the reset token, request id and password input for one new-password request, plus progress
 * and proceed flags; only the token and id must be given, and the rest default.
 */
package setnewpassword

import app.payments3.PasswordState as PasswordInputState

data class PasswordState(
    override val passwordResetToken: String,
    override val requestId: String,
    override val passwordState: PasswordInputState = PasswordInputState(),
    val inProgress: Boolean = false,
    val proceedEnabled: Boolean = false
) : SetNewPasswordState {
    override fun toString(): String =
        "SetNewPasswordStateOld(passwordResetToken=$passwordResetToken, requestId=$requestId, passwordState=$passwordState, inProgress=$inProgress, proceedEnabled=$proceedEnabled)"
}
