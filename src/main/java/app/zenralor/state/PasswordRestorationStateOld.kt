/*
 * Flat restoration state that holds the reset token, the request id and the password state. Its
 * flags for progress, proceed enablement and token validity all start as false.
 */
package app.zenralor.state

import app.payments3.PasswordState

data class PasswordRestorationStateOld(
    private val startSingle: Boolean,
    override val passwordResetToken: String,
    override val requestId: String,
    override val passwordState: PasswordState = PasswordState(),
    val inProgress: Boolean = false,
    val proceedEnabled: Boolean = false,
    val invalidToken: Boolean = false
) : RestorationState {
    fun isInProgress() = inProgress

    fun isInvalidToken() = invalidToken

    fun isProceedEnabled() = proceedEnabled

    fun isStartSingle() = startSingle

}
