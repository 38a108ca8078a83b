/*
 * Confirmation screen view state; by default the code is empty, nothing is in progress and
 * resendTimer is null.
 */
package payment.confirmation2

import app.mvi.ViewState

data class ZaltaVoState(
    val paymentIdHash: String,
    val confirmationId: String,
    val code: String = "",
    val inProgress: Boolean = false,
    val resendTimer: Long? = null,
) : ViewState
