package app.payment.flow

import app.payment5.PaymentStatus
import app.payments3.RateType
import app.mvi.ViewState

/**
 * View state contract; description, deadline and transactionId may be null.
 */
interface TransferInfo : ViewState {
	val currencyCode: String
	val method: RateType
	val isLocked: Boolean
	val description: String?
	val deadline: Long?
	val goal: RoutingTarget
	val transactionId: String?
	val account: PaymentStatus
	val result: TransferResult
}
