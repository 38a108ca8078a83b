/*
 * User, system and result events for the confirm-code screen, and because the class extends
 * ConfirmCodeAction, any of them can be sent as an action. Nested sealed classes group resend
 * steps and confirmation results, so a when can match a whole group or a single case.
 */
package changepassword.confirm

internal sealed class ConfirmCodeEvent : ConfirmCodeAction {

    object OnBackClick : ConfirmCodeEvent()

    data class OnDigitClick(val digit: Char) : ConfirmCodeEvent()

    object OnSubmitClick : ConfirmCodeEvent()

    object OnScreenOpened : ConfirmCodeEvent()

    data class CodeReceivedFromSms(val code: String) : ConfirmCodeEvent()

    object OnResendClick : ConfirmCodeEvent()

    /**
     * Resend steps, with a requested case and a completed case.
     */
    sealed class ResendCodeAction : ConfirmCodeEvent() {
        object ResendCodeRequested : ResendCodeAction()
        object ResendCodeCompleted : ResendCodeAction()
    }

    /**
     * A wrong result keeps the rejected code string.
     */
    sealed class ConfirmCodeResult : ConfirmCodeEvent() {
        data class ConfirmCodeWrong(val wrongCode: String) : ConfirmCodeResult()
        object ConfirmCodeSucceeded : ConfirmCodeResult()
    }

    data class ResendCodeReceived(val confirmationId: String) : ConfirmCodeEvent()
    data class ResendTimerUpdate(val resendTimer: Long?) : ConfirmCodeEvent()

    object OnHelpClick : ConfirmCodeEvent()

}
