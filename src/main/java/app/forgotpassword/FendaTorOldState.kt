package app.forgotpassword

import com.zallavo.ui.component.Header

/**
 * The code-confirmation part of the password-reset screen: the request and confirmation it
 * answers, where the code went, the code typed so far and the screen's progress. The screen's
 * texts default to empty until a screen sets them.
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
    override val title: String = header.title,
    override val step: Int = 0,
    override val description: String = destination,
    override val buttonText: String = "",
    override val helpText: String = "",
    val helpLabel: String = ""
) : ConfirmationScreenState
