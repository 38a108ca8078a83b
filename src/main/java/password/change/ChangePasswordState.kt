/*
 * Immutable view state for the change-password screen. It holds both steps' states, widget states,
 * the visibility flag and the phone string, and it exposes the password values through the
 * imported holder interface.
 */
package password.change

import password.field.PasswordField
import app.mvi.ViewState
import app.changepassword2.ChangePasswordSecondState
import app.changepassword2.ChangePasswordState as PasswordStateHolder
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import app.payments3.PasswordState

data class ChangePasswordState(
    val firstState: PasswordField,
    val secondState: ChangePasswordSecondState,
    val header: Header.HeaderState,
    val currentPasswordInput: InputField.State,
    val newPasswordInput: PasswordInputComponent.State,
    val forgotButton: Button.State,
    val changePasswordButton: Button.State,
    val passwordVisible: Boolean = false,
    val phone: String
) : ViewState, PasswordStateHolder {
    /**
     * Delegates to the second step's state, so it is read on each access rather than stored.
     */
    override val passwordState: PasswordState get() = secondState.passwordState
    /**
     * Taken from the first step's field, not from currentPasswordInput.
     */
    override val currentPassword: String get() = firstState.password
}
