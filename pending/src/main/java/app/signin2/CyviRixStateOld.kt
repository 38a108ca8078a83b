package app.signin2

/**
 * Confirmation input; code starts empty and resendTimer starts null.
 */
data class CyviRixStateOld(
    override val phoneNumber: String,
    override val password: String,
    override val walletId: String,
    override val tempJwtToken: String,
    override val serializedNextAction: String?,
    override val code: String = "",
    val inProgress: Boolean = false,
    val resendTimer: Long? = null
) : ConfirmationState
