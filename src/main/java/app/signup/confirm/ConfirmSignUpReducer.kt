/*
 * Pure reducer for the sign-up confirmation screen. Each VerifyEvent maps to a copy of
 * SignUpConfirmationState that changes the code squares, the resend slot or the captcha token. The
 * resend slot is either a Send button or a Timer2 countdown, and the helpers change only the Send
 * case.
 */
package app.signup.confirm

import app.mvi.Reducer
import app.verify.ResendAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.SquareInput.State as SquareInputState
import com.zallavo.ui.widget.resetAtoms
import com.zallavo.ui.widget.toText

internal class ConfirmSignUpReducer(
    private val strings: ResendStrings
) : Reducer<SignUpConfirmationState, VerifyEvent> {

    override fun reduce(action: VerifyEvent, state: SignUpConfirmationState) = when (action) {
        is VerifyEvent.ResendCodeReceived ->
            state.applyNotice(withExpiration = action)

        is VerifyEvent.ResendTimerUpdate ->
            state.updateResendTimer(action.resendTimer)

        is VerifyEvent.CodeReceivedFromSms ->
            state.fillCode(action.code)

        is VerifyEvent.OnInputChanged ->
            state.updateInput(action.input)

        is VerifyEvent.Waiting ->
            state.setInputEnabled(enabled = true)

        // Runs in this order so the result has every square empty, enabled and not flagged, and a
        // Send button that is no longer loading.
        VerifyEvent.Retrying.Cancelled -> state
            .setInputEnabled(enabled = false)
            .showErrorState()

        VerifyEvent.Retrying.Retry ->
            state.clearErrorState()

        VerifyEvent.Retrying.Stopped ->
            state.setInputEnabled(enabled = false)

        VerifyEvent.Idle ->
            state.setInputEnabled(enabled = false)

        is VerifyEvent.CaptchaSuccess ->
            state.copy(captcha = action.token).disableSubmitButton()

        is VerifyEvent.CaptchaError,
        is VerifyEvent.CaptchaExpired ->
            state.copy(captcha = null).disableSubmitButton()

        VerifyEvent.Completed.Done,
        VerifyEvent.Reset,
        VerifyEvent.Closed ->
            state
    }

    /**
     * Takes walletId and tempJwtToken from the event and resets the squares with resetAtoms, then
     * re-enables all of them for a new code.
     */
    private fun SignUpConfirmationState.applyNotice(withExpiration: VerifyEvent.ResendCodeReceived) =
        copy(
            walletId = withExpiration.walletId,
            tempJwtToken = withExpiration.tempJwtToken,
            inputCode = inputCode
                .let { it.resetAtoms() }
                .run {
                    copy(squares = squares.map { atom -> atom.copy(isEnabled = true) })
                }
        )

    private fun SignUpConfirmationState.fillCode(code: String) =
        copy(
            inputCode = inputCode.let {
                // Square i takes code[i]. Squares past the end of the code get null text, and
                // characters past the last square are dropped, so "123" on five squares fills
                // three.
                it.copy(squares = it.squares.mapIndexed { i, atom ->
                    val char = code.getOrNull(i)
                    atom.copy(text = char)
                })
            }
        ).updateSubmitEnabled()

    private fun SignUpConfirmationState.updateInput(input: SquareInputState) =
        copy(inputCode = input).updateSubmitEnabled()

    /**
     * Sets a Send button's enabled flag to whether a captcha token is held, so it turns on after
     * CaptchaSuccess and off after CaptchaError or CaptchaExpired. A Timer2 is left as it is.
     */
    private fun SignUpConfirmationState.disableSubmitButton() = copy(
        resend = when (val action = resend) {
            is ResendAction.Send -> action.copy(
                button = action.button.copy(enabled = captcha != null)
            )
            is ResendAction.Timer2 ->
                action
        }
    )


    // the code is complete once five characters are entered
    private fun SignUpConfirmationState.updateSubmitEnabled() =
        if (inputCode.toText().length == 5)
            /**
             * Locks the squares and puts the Send button into loading. With four characters the
             * state is returned unchanged.
             */
            setInputEnabled(enabled = true)
        else
            this

    /**
     * A null timer restores the Send button, not loading and enabled only with a captcha token.
     * Any other value, such as 30, becomes Timer2(30).
     */
    private fun SignUpConfirmationState.updateResendTimer(timer: Long?) = copy(
        resend = when (timer) {
            null -> ResendAction.Send(
                button = ButtonState(
                    title = strings.resendTitle,
                    loading = false,
                    enabled = captcha != null
                )
            )

            else -> ResendAction.Timer2(timer)
        }
    )

    /**
     * The flag is inverted for the squares: true disables them and sets the Send button loading,
     * while false re-enables them and clears loading.
     */
    private fun SignUpConfirmationState.setInputEnabled(enabled: Boolean) = copy(
        inputCode = inputCode.run {
            copy(squares = squares.map { atom -> atom.copy(isEnabled = !enabled) })
        },
        resend = when (val action = resend) {
            is ResendAction.Send -> action.copy(
                button = action.button.copy(loading = enabled, enabled = captcha != null)
            )

            is ResendAction.Timer2 -> action
        }
    )

    private fun SignUpConfirmationState.showErrorState() = copy(
        inputCode = inputCode.run {
            copy(squares = squares.map { atom ->
                atom.copy(
                    text = null,
                    isEnabled = true,
                    isError = false
                )
            })
        }
    )

    /**
     * Keeps each square's text but disables it and sets isError, so after Retry the entered code
     * stays visible, locked and flagged.
     */
    private fun SignUpConfirmationState.clearErrorState() = copy(
        inputCode = inputCode.run {
            copy(squares = squares.map { atom ->
                atom.copy(
                    isEnabled = false,
                    isError = true
                )
            })
        }
    )

    /**
     * Holds text resolved by the caller, so the reducer does no resource lookups.
     */
    class ResendStrings(
        val resendTitle: String
    )

}
