/*
 * Three navigation commands out of the confirmation screen: back, to a result screen, or to a fail
 * screen.
 */
package app.cardpayment.confirmation

import app.mvi.NavigationCommand
import app.payments3.Flow
import app.payments3.StringAmount

sealed class NavigationEvent : NavigationCommand
{
	object NavigateBack : NavigationEvent()

	// The amount stays nullable, as in BelriRexState.
	data class NavigateToResultScreen(
		val cardId: String,
		val cardPaymentFlow: Flow,
		val paymentIdHash: String,
		val initialPaymentAmount: StringAmount?,
	) : NavigationEvent()

	data class NavigateToFailScreen(
		val cardId: String,
		val cardPaymentFlow: Flow,
	) : NavigationEvent()
}
