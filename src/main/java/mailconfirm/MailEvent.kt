/*
 * Actions for the mail confirmation screen, all subtypes of ConfirmationEvent. They cover user
 * input (digits, backspace, clicks) and the results of the send, code-check and confirm requests,
 * each grouped with a reset case.
 */
package mailconfirm

import app.error.ErrorMessage

sealed class MailEvent : ConfirmationEvent {

    object MailEventDone : MailEvent()

    object OnHelpClicked : MailEvent()

    sealed class MailSendEvent : MailEvent() {
        object MailSendIdle : MailSendEvent()
        data class MailSendSuccess(val mail: String) : MailSendEvent()
        object MailSendReset : MailSendEvent()
    }

    data class OnDigitClick(val digit: Char) : MailEvent()
    object OnBackspaceClicked : MailEvent()

    /**
     * Outcome of checking the entered code; success yields a hashId, the same value type as the
     * state's hashId field.
     */
    sealed class CodeCheckEvent : MailEvent() {
        data class CodeCheckError(val error: ErrorMessage) : CodeCheckEvent()
        object CodeCheckReset : CodeCheckEvent()
        data class CodeCheckSuccess(val hashId: String) : CodeCheckEvent()
    }

    sealed class MailConfirmEvent : MailEvent() {
        data class MailConfirmSuccess(val mail: String) : MailConfirmEvent()
        data class MailConfirmError(val error: ErrorMessage) : MailConfirmEvent()
        object MailConfirmReset : MailConfirmEvent()
    }

    object OnCodeCheckRequested : MailEvent()

    object OnConfirmClicked : MailEvent()
    object OnBackPressed : MailEvent()

    data class OnContactMailClicked(val mail: String) : MailEvent()

    data class ResendTimerUpdate(val resendTimer: Long?) : MailEvent()
}
