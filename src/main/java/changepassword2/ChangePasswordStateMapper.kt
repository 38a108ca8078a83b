/*
 * Converts ChangePasswordState to its parcelable form and back, field by field. Nested parts go
 * through extension functions from several imported packages. The two directions are not mirror
 * images. firstState is never written out; on restore it is rebuilt from the current password
 * input's text. The per-field converter pairs also differ: for example, the header uses
 * toParcelable/fromParcelable and the new password input uses toStateParcelable/toState.
 */
package changepassword2

import com.zallavo.presentation.fragments.changepassword.ChangePasswordStateParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toParcelable
import password.field.PasswordField
import password.change.ChangePasswordState
import app.changepassword3.toParcelable
import app.changepassword3.toState

/**
 * passwordVisible and phone are copied as they are. firstState has no field in the parcelable.
 */
fun ChangePasswordState.toParcelable(): ChangePasswordStateParcelable {
    return ChangePasswordStateParcelable(
        secondState = secondState.toParcelable(),
        header = header.toParcelable(),
        currentPasswordInput = currentPasswordInput.toStateParcelable(),
        newPasswordInput = newPasswordInput.toStateParcelable(),
        forgotButton = forgotButton.toStateParcelable(),
        changePasswordButton = changePasswordButton.toStateParcelable(),
        passwordVisible = passwordVisible,
        phone = phone,
    )
}

/**
 * firstState is derived rather than restored. If the saved current password input held the text
 * "abc", firstState becomes PasswordField("abc"), whatever it held before saving.
 */
fun ChangePasswordStateParcelable.toState(): ChangePasswordState {
    return ChangePasswordState(
        firstState = PasswordField(currentPasswordInput.text),
        secondState = secondState.toState(),
        header = header.fromParcelable(),
        currentPasswordInput = currentPasswordInput.fromStateParcelable(),
        newPasswordInput = newPasswordInput.toState(),
        forgotButton = forgotButton.toState(),
        changePasswordButton = changePasswordButton.toState(),
        passwordVisible = passwordVisible,
        phone = phone,
    )
}
