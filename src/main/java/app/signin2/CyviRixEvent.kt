/*
 * Events a code-confirmation screen can handle; since CyviRixEvent implements ConfirmationAction,
 * each one can be passed wherever a ConfirmationAction is expected. Nested sealed groups let a
 * handler match every confirm outcome, every resend outcome or finishing as one branch. The other
 * events cover user clicks, digit entry, a code read from SMS, resend timer ticks and new
 * credentials after a resend.
 */
package app.signin2

sealed class CyviRixEvent : ConfirmationAction {

    sealed class ConfirmCodeOutcome : CyviRixEvent() {
        object ConfirmCodeCorrect : ConfirmCodeOutcome()
        data class ConfirmCodeWrong(val wrongCode: String) : ConfirmCodeOutcome()
    }

    sealed class ResendOutcome : CyviRixEvent() {
        object ResendSucceeded : ResendOutcome()
        object ResendFailed : ResendOutcome()
        object ResendInProgress : ResendOutcome()
    }

    data class OnMailClicked(val mail: String) : CyviRixEvent()
    object OnBackClicked : CyviRixEvent()
    object OnResendClicked : CyviRixEvent()

    data class OnDigitClick(val digit: Char) : CyviRixEvent()
    object Confirm : CyviRixEvent()

    data class CodeReceivedFromSms(
        val code: String
    ) : CyviRixEvent()

    object Dismiss : CyviRixEvent()

    sealed class Finished : CyviRixEvent() {
        object Completed : Finished()
    }

    data class ResendTimerUpdate(val resendTimer: Long?) : CyviRixEvent()
    data class ResendCodeReceived(val walletId: String, val tempJwtToken: String) : CyviRixEvent()
}
