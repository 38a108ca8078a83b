package referral.error

import viewstate.ViewState

/**
 * Both phone forms start with the country code. rawPhone keeps only the digits of the typed text.
 */
data class PhoneCheckInput<out T : ViewState>(
    val state: T,
    val formattedPhone: String,
    val rawPhone: String,
    val captcha: String
)
