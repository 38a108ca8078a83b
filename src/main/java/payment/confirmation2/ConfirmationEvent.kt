/*
 * Sealed set of actions for the payment confirmation screen: keypad input and an SMS code,
 * confirm, resend and change-number clicks, results of confirming and resending, timer updates and
 * screen opening.
 */
package payment.confirmation2

import app.mvi.Action

sealed class ConfirmationEvent : Action {
    data class CodeReceivedFromSms(val code: String) : ConfirmationEvent()
    object ConfirmClicked : ConfirmationEvent()
    object BackspaceClicked : ConfirmationEvent()
    data class OnDigitClick(val digit: Char) : ConfirmationEvent()
    object ResendClicked : ConfirmationEvent()
    object ChangeNumberClicked : ConfirmationEvent()

    /**
     * Nested sealed groups let a handler match every terminal or every resend result with one
     * branch.
     */
    sealed class TerminalEvent : ConfirmationEvent() {
        object SuccessTerminal : TerminalEvent()
        object FailureTerminal : TerminalEvent()
    }

    sealed class ResendEvent : ConfirmationEvent() {
        object ResendSucceeded : ResendEvent()
        object ResendFailed : ResendEvent()
    }

    data class ResendCodeReceived(val newConfirmationId: String) : ConfirmationEvent()
    data class ResendTimerUpdate(val resendTimer: Long?) : ConfirmationEvent()
    object ScreenOpened : ConfirmationEvent()
}
