/*
 * Enumerates confirmation-screen events, covering lifecycle, clicks, SMS codes, resend results and
 * timer control. The root extends ConfirmationAction, so every event is accepted anywhere an
 * action is. The nested sealed groups let a handler match all step, error or timer events with one
 * branch.
 */
package app.forgotpassword

sealed class ConfirmationEvent : ConfirmationAction {
    sealed class ConfirmationStepEvent : ConfirmationEvent() {
        object ConfirmationStepEventBack : ConfirmationStepEvent()
        object ConfirmationStepEventNext : ConfirmationStepEvent()
    }

    data class CheckConfirmation(val token: String) : ConfirmationEvent()
    data class CodeReceivedFromSms(val code: String) : ConfirmationEvent()

    object OnSubmitClick : ConfirmationEvent()
    object OnHelpClick : ConfirmationEvent()
    /**
     * Holds a single Char, so each key press reports exactly one character.
     */
    data class OnDigitClick(val digit: Char) : ConfirmationEvent()
    object OnCloseClick : ConfirmationEvent()
    object OnEmailClick : ConfirmationEvent()

    sealed class ConfirmationErrorEvent : ConfirmationEvent() {
        object ConfirmationErrorDismiss : ConfirmationErrorEvent()
        object ConfirmationErrorRetry : ConfirmationErrorEvent()
    }

    sealed class ConfirmationTimerEvent : ConfirmationEvent() {
        object ConfirmationTimerStart : ConfirmationTimerEvent()
        object ConfirmationTimerStop : ConfirmationTimerEvent()
    }

    data class ResendCodeReceived(val newConfirmationId: String): ConfirmationEvent()
    data class ResendTimerUpdate(val resendTimer: Long?) : ConfirmationEvent()

    object OnStart : ConfirmationEvent()
    object OnResume  : ConfirmationEvent()
}
