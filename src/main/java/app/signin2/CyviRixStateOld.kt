/*
 * Sign-in confirmation state that meets ConfirmationState by returning its own fields as the
 * interface's properties; only the first five values must be passed.
 */
package app.signin2

data class CyviRixStateOld(
    val phoneNumber: String,
    override val password: String,
    val walletId: String,
    val tempJwtToken: String,
    val serializedNextAction: String?,
    val code: String = "",
    val isInProgress: Boolean = false,
    val resendTimer: Long? = null
) : ConfirmationState {
    // ConfirmationState names these fields otherwise; its callers read them under those names
    override val title: String get() = code
    override val subtitle: String get() = tempJwtToken
    override val buttonText: String get() = walletId
    /**
     * Null whenever serializedNextAction is null.
     */
    override val errorMessage: String? get() = serializedNextAction
    override val message: String get() = phoneNumber
}
