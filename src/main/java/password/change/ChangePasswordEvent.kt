/*
 * Actions sent when the user edits the current password field or the new password component, or
 * toggles visibility.
 */
package password.change

import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.InputField
import app.mvi.Action

/**
 * Sealed, so handlers can match subtypes exhaustively; other classes in this package extend it.
 */
sealed interface ChangePasswordEvent : Action {

    data class OnPasswordInputChanged(val state: InputField.State) : ChangePasswordEvent

    data class OnNewPasswordChanged(val state: PasswordInputComponent.State) : ChangePasswordEvent

    data class OnPasswordVisibilityChanged(val state: Boolean) : ChangePasswordEvent
}
