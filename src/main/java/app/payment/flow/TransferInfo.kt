package app.payment.flow

import app.payment5.PaymentStatus
import app.payments3.RateType
import app.mvi.ViewState

/**
 * View state contract; description, deadline and errorMessage may be null.
 */
interface TransferInfo : ViewState {
	val currencyCode: String
	val method: RateType
	val isLocked: Boolean
	val description: String?
	val deadline: Long?
	val goal: RoutingTarget
	val errorMessage: String?
	val account: PaymentStatus
	val result: TransferResult
}
