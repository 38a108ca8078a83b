/*
 * Confirmation data with an id, a typed code that starts empty, a progress flag and a nullable
 * resend timer.
 */
package changepassword.confirm

data class BeldaRiaStateOld(
    override val confirmationId: String,
    override val code: String = "",
    val inProgress: Boolean = false,
    val resendTimer: Long? = null
) : ConfirmationState
