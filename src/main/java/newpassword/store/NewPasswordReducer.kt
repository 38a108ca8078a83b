/*
 * Turns each phone-input action into the next PhoneCheckState by copying. Two flags,
 * progressCaptcha and progressVisible, drive the busy state. Branches that change them then call
 * updateButtons, which derives input enablement and button spinners from both flags. The private
 * helpers reset the nested input, button and error fields together, so the when branches stay
 * short.
 */
package newpassword.store

import app.error.ErrorMessage
import app.error.toUiState
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneCheckState.PhoneCheckNotification
import app.feature.phoneinput.PhoneInputAction
import app.mvi.Reducer
import app.rx.filterDigits
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.PhoneInputComponent
import app.notification.toNotification

class NewPasswordReducer: Reducer<PhoneCheckState, PhoneInputAction> {

    override fun reduce(
        action: PhoneInputAction,
        state: PhoneCheckState
    ): PhoneCheckState {
        return when (action) {

            // Clears any inline and stored error and unlocks input; progressCaptcha keeps its
            // value.
            PhoneInputAction.OnStart -> state.showError(null)

            // Enters the busy state with both flags set, so input locks and both buttons spin.
            // Stale inline and full-screen errors are then cleared.
            PhoneInputAction.OnResumed -> state.copy(
                progressCaptcha = true,
                progressVisible = true
            ).updateButtons().resetInput()

            // Only progressCaptcha is raised; progressVisible keeps its value, and either flag
            // alone is enough to lock input.
            PhoneInputAction.OnSubmitClicked -> state.copy(progressCaptcha = true).updateButtons().resetInput()

            is PhoneInputAction.OnCountrySelected -> state.setPhone(action)

            is PhoneInputAction.OnCountriesLoaded -> state.setCountries(action).updateButtons()

            is PhoneInputAction.OnButtonChanged -> state.copy(proceedButton = action.state)

            is PhoneInputAction.OnCalculatorButtonChanged -> state.copy(calculatorButton = action.state)

            is PhoneInputAction.OnInputChanged -> {
                // Proceed is enabled only while the unformatted phone, after filterDigits, is not
                // blank; the other proceedButton fields are kept.
                state.copy(
                    phoneInput = action.state,
                    proceedButton = state.proceedButton.copy(
                        enabled = action.state.unformattedPhone.filterDigits().isNotBlank()
                    )
                )
            }

            // These actions end any busy state: with both flags false, updateButtons re-enables
            // input and stops both spinners.
            PhoneInputAction.OnReady,
            PhoneInputAction.OnCloseClicked,
            PhoneInputAction.OnHelpClicked,
            is PhoneInputAction.OnCaptchaFailed ->
                state.copy(progressCaptcha = false, progressVisible = false).updateButtons()

            is PhoneInputAction.TerminalAction,
            is PhoneInputAction.OnGetCaptchaForForgetPassword,
            is PhoneInputAction.ShowUrl,
            is PhoneInputAction.OnGetCaptchaForCheckPhone -> state

            // progressVisible is set to true here, so after updateButtons the input stays locked
            // and the buttons keep loading, even though progressCaptcha is cleared.
            PhoneInputAction.OnBackPressed -> state.copy(progressCaptcha = false, progressVisible = true).updateButtons()

            // Clears only progressCaptcha; if progressVisible is still true, the screen stays
            // busy.
            PhoneInputAction.OnTermsClicked -> state.copy(progressCaptcha = false).updateButtons()

            is PhoneInputAction.OnNotification ->
                state.copy(
                    notification = PhoneCheckNotification.Info(action.notification.toNotification())
                )
            is PhoneInputAction.CheckPhoneFinishedWithError -> state.showError(action.error)

            is PhoneInputAction.OnErrorLoading ->
                state.copy(
                    fullScreenError = action.error.toUiState()
                )

            PhoneInputAction.OnCleared ->
                state.copy(
                    notification = PhoneCheckNotification.NoNotification
                )
        }
    }

    /**
     * Derives the busy view: enabled = !(progressCaptcha || progressVisible), and loading =
     * progressCaptcha || progressVisible. For example, captcha false and visible true gives a
     * locked input and spinning buttons. proceedButton.enabled is not touched.
     */
    private fun PhoneCheckState.updateButtons(): PhoneCheckState {
        return copy(
            phoneInput = phoneInput.copy(
                isEnabled = !progressCaptcha && !progressVisible,
                input = phoneInput.input.copy(
                    isEnabled = !progressCaptcha && !progressVisible
                )
            ),
            proceedButton = proceedButton.copy(
                loading = progressCaptcha || progressVisible
            ),
            calculatorButton = calculatorButton.copy(
                loading = progressCaptcha || progressVisible
            )
        )
    }

    /**
     * Forces an idle, editable screen whatever the flags say: input and proceed are enabled,
     * spinners are off and progressVisible is false. The error's message becomes the inline input
     * error, and the error itself becomes phoneError. Passing null clears both. progressCaptcha is
     * not reset.
     */
    private fun PhoneCheckState.showError(error: ErrorMessage?): PhoneCheckState {
        return copy(
            phoneInput = phoneInput.copy(
                isEnabled = true,
                input = phoneInput.input.copy(
                    isEnabled = true,
                    error = error?.message
                )
            ),
            proceedButton = proceedButton.copy(
                enabled = true,
                loading = false
            ),
            calculatorButton = calculatorButton.copy(
                loading = false
            ),
            phoneError = error,
            progressVisible = false
        )
    }

    /**
     * Clears the inline input error and the full-screen error; phoneError is kept.
     */
    private fun PhoneCheckState.resetInput() =
        copy(
            phoneInput = phoneInput.copy(
                input = phoneInput.input.copy(
                    error = null
                )
            ),
            fullScreenError = ErrorComponent.ErrorState.NoErrorState
        )

    /**
     * A new country invalidates the typed number, so the text is emptied and proceed stays
     * disabled until OnInputChanged sees digits again. Progress flags are not touched.
     */
    private fun PhoneCheckState.setPhone(action: PhoneInputAction.OnCountrySelected): PhoneCheckState {
        return copy(
            phoneInput = phoneInput.copy(
                isEnabled = true,
                input = phoneInput.input.copy(
                    isEnabled = true,
                    text = ""
                ),
                country = PhoneInputComponent.Country(
                    action.country.code,
                    action.country.flag,
                    action.country.mask
                )
            ),
            proceedButton = proceedButton.copy(
                enabled = false
            )
        )
    }

    /**
     * Stores the list and preselects its first entry, so the list must be non-empty: first()
     * throws on an empty one. Both flags are cleared, and the caller then runs updateButtons to
     * drop the spinners.
     */
    private fun PhoneCheckState.setCountries(action: PhoneInputAction.OnCountriesLoaded): PhoneCheckState {
        return copy(
            countries = action.countries,
            phoneInput = phoneInput.copy(
                isEnabled = true,
                input = phoneInput.input.copy(
                    isEnabled = true
                ),
                country = PhoneInputComponent.Country(
                    action.countries.first().code,
                    action.countries.first().flag,
                    action.countries.first().mask
                )
            ),
            progressCaptcha = false,
            progressVisible = false
        )
    }
}
