/*
 * One-off error events, one per failing request kind, each carrying an ErrorMessage.
 */
package app.cardpayment.confirmation

import app.error.ErrorMessage
import app.mvi.Event

sealed class ConfirmationResult : Event
{
	data class ConfirmationFailed(val error: ErrorMessage) : ConfirmationResult()
	data class ResentCodeFailed(val error: ErrorMessage) : ConfirmationResult()
}
