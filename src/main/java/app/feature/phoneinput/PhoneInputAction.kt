/*
 * Defines the phone input actions as one sealed hierarchy, so a when over PhoneInputAction can be
 * exhaustive. Actions without data are singleton objects. Data classes carry a notification,
 * component states, countries, error messages, captcha strings or a URL with a title, and compare
 * equal by those values.
 */
package app.feature.phoneinput

import app.error.ErrorAction
import app.error.ErrorMessage
import com.zallavo.ui.component.PhoneInputComponent
import com.zallavo.ui.widget.Button
import app.mvi.Action
import messaging.DisplayEvent

sealed class PhoneInputAction : Action {
    data class OnNotification(val notification: DisplayEvent) : PhoneInputAction()

    object OnResumed : PhoneInputAction()

    object OnStart : PhoneInputAction()

    /**
     * This is the only action that is also an ErrorAction, so code handling ErrorAction values can
     * receive it.
     */
    object OnBackPressed : PhoneInputAction(), ErrorAction

    object OnCloseClicked : PhoneInputAction()

    object OnCleared : PhoneInputAction()

    /**
     * A nested sealed group that lets code match all three terminal actions at once or each one
     * separately.
     */
    sealed class TerminalAction : PhoneInputAction() {

        object RetryAction : TerminalAction()

        object DismissAction : TerminalAction()

        object CancelAction : TerminalAction()
    }

    object OnHelpClicked : PhoneInputAction()

    object OnTermsClicked : PhoneInputAction()

    object OnSubmitClicked : PhoneInputAction()
    data class OnInputChanged(val state: PhoneInputComponent.State) : PhoneInputAction()
    data class OnButtonChanged(val state: Button.State) : PhoneInputAction()
    data class OnCalculatorButtonChanged(val state: Button.State) : PhoneInputAction()
    data class OnCountrySelected(val country: PhoneCountry) : PhoneInputAction()
    data class OnCountriesLoaded(val countries: List<PhoneCountry>) : PhoneInputAction()

    data class CheckPhoneFinishedWithError(val error: ErrorMessage) : PhoneInputAction()

    data class OnErrorLoading(val error: ErrorMessage) : PhoneInputAction()

    data class OnGetCaptchaForCheckPhone(val captcha: String) : PhoneInputAction()
    data class OnGetCaptchaForForgetPassword(val captcha: String) : PhoneInputAction()
    data class OnCaptchaFailed(val throwable: Throwable) : PhoneInputAction()
    data class ShowUrl(val url: String, val title: String) : PhoneInputAction()

    object OnReady : PhoneInputAction()
}
