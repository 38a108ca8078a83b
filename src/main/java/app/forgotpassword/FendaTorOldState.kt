package app.forgotpassword

import com.zallavo.ui.component.Header

/**
 * The code-confirmation part of the password-reset screen: the request and confirmation it
 * answers, where the code went, the code typed so far and the screen's progress. The effects read
 * the request id as buttonText, the confirmation id as title, the code as description, the token
 * as helpText and the failed attempts as step (ConfirmationScreenState).
 */
data class FendaTorOldState(
    val requestId: String,
    val confirmationId: String,
    val destination: String,
    val header: Header.HeaderState = Header.HeaderState(),
    val code: String = "",
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val resendTimer: Long? = null,
    val attempts: Int = 0,
    val token: String? = null,
    val helpLabel: String = destination
) : ConfirmationScreenState {
    override val title: String get() = confirmationId
    override val step: Int get() = attempts
    override val description: String get() = code
    override val buttonText: String get() = requestId
    override val helpText: String get() = token.orEmpty()
}
