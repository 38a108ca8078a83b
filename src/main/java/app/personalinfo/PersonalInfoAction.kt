/*
 * Lists every input this screen's MVI layer accepts: lifecycle and back events, loaded names,
 * replacement states for each input field, button and message updates, clicks, retry and a
 * profile-update failure with its ErrorMessage. Because the class is sealed, a `when` over these
 * actions can be exhaustive, so a new case must be handled in every such `when`.
 */
package app.personalinfo

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import app.mvi.Action
import app.error.ErrorMessage

internal sealed class PersonalInfoAction : Action {
    /**
     * Navigation is sealed too, so Back and Close can be matched as a group or one by one.
     */
    internal sealed class Navigation : PersonalInfoAction() {
        object Back : Navigation()
        object Close : Navigation()
    }


    data object OnViewInit : PersonalInfoAction()
    object OnBackPressed : PersonalInfoAction()
    data class OnLoaded(
        val firstName: String,
        val lastName: String,
    ) : PersonalInfoAction()

    data class OnFirstNameChanged(val state : InputField.State) : PersonalInfoAction()
    data class OnLastNameChanged(val state : InputField.State) : PersonalInfoAction()
    data class OnBirthChanged(val state : InputField.State) : PersonalInfoAction()

    data class OnProceedButtonChanged(val state : Button.State) : PersonalInfoAction()
    data class OnMessageChanged(val state : MessageView.State) : PersonalInfoAction()
    data object OnMessageClosed : PersonalInfoAction()

    data object OnProceedClick : PersonalInfoAction()
    object OnDismiss : PersonalInfoAction()

    data object OnLinkClicked : PersonalInfoAction()
    data class OnUpdateProfileFailed(val error: ErrorMessage) : PersonalInfoAction()
    object OnRetry : PersonalInfoAction()
}
