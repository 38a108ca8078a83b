package app.confirmation

import app.mvi.Reducer
import mailconfirm.MailEvent
import mailconfirm.MailSendConfirmationStateOld

/**
 * Pure transitions on the old state. The events under "Side effects" return the state unchanged.
 * The when has no else, so a new MailEvent subtype will not compile until it is handled here.
 */
internal class ConfirmationStateReducer : Reducer<MailSendConfirmationStateOld, MailEvent> {

    /**
     * OnHelpClicked drops the last digit, and an empty code stays empty. OnDigitClick appends and
     * then keeps at most five characters: "12345" plus "6" stays "12345". MailSendSuccess and
     * MailSendIdle clear the code. MailSendReset sets codeCheckInProgress, while CodeCheckReset
     * sets sendConfirmationInProgress. CodeCheckError keeps the old hashId.
     */
    override fun reduce(
        action: MailEvent,
        state: MailSendConfirmationStateOld
    ): MailSendConfirmationStateOld =
        when (action) {
            // Side effects
            is MailEvent.OnConfirmClicked,
            is MailEvent.MailEventDone,
            is MailEvent.OnContactMailClicked,
            is MailEvent.OnBackPressed,
            is MailEvent.OnCodeCheckRequested,
            is MailEvent.OnBackspaceClicked -> state


            /*
             * Code check
             */
            is MailEvent.CodeCheckEvent.Success ->
                state.copy(
                    confirmationSent = true,
                    hashId = action.hashId,
                    sendConfirmationInProgress = false,
                    sendConfirmationError = null
                )

            is MailEvent.CodeCheckEvent.Error ->
                state.copy(
                    confirmationSent = false,
                    sendConfirmationInProgress = false,
                    sendConfirmationError = action.error
                )

            is MailEvent.CodeCheckEvent.CodeCheckReset ->
                state.copy(
                    sendConfirmationInProgress = true,
                )

            /*
             * Mail confirm
             */
            is MailEvent.MailConfirmEvent.Success ->
                state.copy(
                    mail = action.mail,
                    getMailInProgress = false,
                    getMailError = null
                )

            is MailEvent.MailConfirmEvent.Error ->
                state.copy(
                    mail = null,
                    getMailInProgress = false,
                    getMailError = action.error
                )

            is MailEvent.MailConfirmEvent.MailConfirmReset ->
                state.copy(
                    getMailInProgress = true,
                )

            /**
             * Keyboard
             */
            is MailEvent.OnHelpClicked ->
                state.copy(
                    code = state.code.dropLast(1)
                )

            is MailEvent.OnDigitClick ->
                state.copy(
                    code = (state.code + action.digit).take(5)
                )

            /**
             * Send
             */
            MailEvent.MailSendEvent.MailSendReset ->
                state.copy(
                    codeCheckInProgress = true,
                )

            is MailEvent.MailSendEvent.Success,
            MailEvent.MailSendEvent.MailSendIdle ->
                state.copy(
                    codeCheckInProgress = false,
                    code = ""
                )

            is MailEvent.ResendTimerUpdate ->
                state.copy(
                    resendTimer = action.resendTimer
                )
        }
}
