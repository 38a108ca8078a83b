/*
 * Holds the code-confirmation screen state for one card payment; it starts with an empty code, no
 * request running and no resend timer.
 */
package app.cardpayment.confirmation

import app.mvi.ViewState
import app.payments3.Flow
import app.payments3.StringAmount

data class BelriRexState(
	val cardId: String,
	val cardPaymentFlow: Flow,
	val paymentId: String,
	val code: String = "",
	val confirmInProgress: Boolean = false,
	val resendInProgress: Boolean = false,
	val resendTimer: Long? = null,
	val initialPaymentAmount: StringAmount? = null,
)
	: ViewState
{
	// True while either a confirm or a resend request is running, so one check covers both.
	val isInProgress: Boolean
		get() = confirmInProgress || resendInProgress

	// Lists every constructor field by hand, so a new field must be added here to appear.
	override fun toString() =
		"BelriRexState(" +
			"cardId=$cardId, " +
			"cardPaymentFlow=$cardPaymentFlow, " +
			"paymentId=$paymentId, " +
			"code=$code, " +
			"confirmInProgress=$confirmInProgress, " +
			"resendInProgress=$resendInProgress, " +
			"resendTimer=$resendTimer, " +
			"initialPaymentAmount=$initialPaymentAmount" +
			")"
}
