/*
 * Maps each sign-up event to the next EnterEmailState without side effects. It touches only the
 * email field, the proceed button and, for Google data, the name fields. Dialog,
 * credential-dialog-closed and Google-click events return the state unchanged. For typed input,
 * the validator's verdict decides both whether the field's error is kept and whether the proceed
 * button is enabled.
 */
package signup

import app.mvi.Reducer
import app.payments3.EmailRules
import app.signup2.EnterEmailState
import app.signup2.SignUpEvent
import java.util.Locale

internal class SignUpReducer : Reducer<EnterEmailState, SignUpEvent> {

    override fun reduce(
        action: SignUpEvent,
        state: EnterEmailState
    ): EnterEmailState {
        // Used as an expression with no else branch, this when must cover every SignUpEvent, so
        // adding a new event type will not compile until it gets a branch here.
        return when (action) {
            is SignUpEvent.DialogEvent -> state

            is SignUpEvent.Initialized -> {
                // Clears the field's description and error and stops the button's loading state,
                // but keeps the typed text and the button's enabled flag.
                state.copy(
                    emailInput = state.emailInput.copy(
                        description = null,
                        error = null
                    ),
                    proceedButton = state.proceedButton.copy(loading = false)
                )
            }

            is SignUpEvent.EmailInput ->
                state.copy(
                    emailInput = action.state.copy(
                        error = if (action.state.text.isValidEmail()) {
                            // When the validator accepts the new text, any error it arrived with
                            // is dropped and the button is enabled. Otherwise the incoming error
                            // is kept and the button is disabled.
                            null
                        } else {
                            action.state.error
                        }
                    ),
                    proceedButton = state.proceedButton.copy(
                        enabled = action.state.text.isValidEmail()
                    )
                )

            is SignUpEvent.ProceedClick ->
                state.copy(
                    emailInput = state.emailInput.copy(
                        error = null
                    ),
                    proceedButton = state.proceedButton.copy(
                        loading = true
                    )
                )

            is SignUpEvent.RetrieveGoogleIdData ->
                state.copy(
                    emailInput = state.emailInput.copy(
                        text = action.email,
                        isSelected = true
                    ),
                    proceedButton = state.proceedButton.copy(
                        loading = true
                    ),
                    firstName = action.firstName,
                    lastName = action.lastName
                )

            is SignUpEvent.GoogleSignUpFailed ->
                state.copy(
                    emailInput = state.emailInput.copy(
                        error = action.error
                    ),
                    proceedButton = state.proceedButton.copy(
                        loading = false
                    )
                )

            is SignUpEvent.EmailCheckFailed ->
                state.copy(
                    emailInput = state.emailInput.copy(
                        error = action.error
                    ),
                    proceedButton = state.proceedButton.copy(
                        loading = false
                    )
                )

            // These object events, like DialogEvent, make no change to the state.
            SignUpEvent.CredentialDialogClosed,
            SignUpEvent.GoogleSignUpClicked -> state
        }
    }

    private fun String.isValidEmail(): Boolean {
        val lowerCase = lowercase()
        return EmailRules.validator.isValid(lowerCase)
    }

}
