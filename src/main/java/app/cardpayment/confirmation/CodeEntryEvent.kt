/*
 * Defines the actions the code-entry screen receives: user input, confirm and resend outcomes,
 * resend timer updates and a code read from SMS.
 */
package app.cardpayment.confirmation

import app.mvi.Action

sealed class CodeEntryEvent() : Action
{
	data class OnDigitClick(val digit: Char) : CodeEntryEvent()
	object ConfirmClick : CodeEntryEvent()
	object ResendClick : CodeEntryEvent()
	object BackPressed : CodeEntryEvent()

	// Being sealed, a when over these outcomes is exhaustive with exactly three branches.
	sealed class ConfirmationOutcome : CodeEntryEvent()
	{
		object ConfirmationSucceeded : ConfirmationOutcome()
		object ConfirmationRejected : ConfirmationOutcome()
		object ConfirmationCancelled : ConfirmationOutcome()
	}

	sealed class ResendOutcome : CodeEntryEvent()
	{
		object ResendSucceeded : ResendOutcome()
		object ResendFailed : ResendOutcome()
		object ResendCancelled : ResendOutcome()
	}

	// A null value is allowed, matching the nullable resendTimer field of BelriRexState.
	data class ResendTimerUpdate(val resendTimer: Long?) : CodeEntryEvent()

	data class CodeReceivedFromSms(val passCode: String) : CodeEntryEvent()

	object ContinueClick : CodeEntryEvent()
}
