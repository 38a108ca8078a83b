/*
 * Bundles the latest state, both phone strings and the captcha for destructuring.
 */
package referral.error

import app.mvi.ViewState

data class PhoneCheckInput<out T : ViewState>(
    val state: T,
    val formattedPhone: String,
    val rawPhone: String,
    val captcha: String
)
