/*
 * Maps sign-in state field by field to its parcelable form and back, so the screen survives being
 * saved and restored. The nested legacy state goes through SignInLegacyConverter, and widgets go
 * through their own converters. The password-visible flag is copied as is under a different name.
 * Both functions must change together when a field is added.
 */
package app.signin3

import com.zallavo.presentation.fragments.signin.SignInStateParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable
import signin.SignInState

internal fun SignInState.toParcelable(): SignInStateParcelable {
    return SignInStateParcelable(
        stateV1 = stateV1.toLegacyParcelable(),
        header = header.toParcelable(),
        passwordInput = passwordInput.toStateParcelable(),
        isPasswordVisible = passwordVisible,
        forgotPasswordButton = forgotPasswordButton.toStateParcelable(),
        proceedButton = proceedButton.toStateParcelable()
    )
}

internal fun SignInStateParcelable.toState(): SignInState {
    return SignInState(
        stateV1 = stateV1.fromLegacyParcelable(),
        header = header.fromParcelable(),
        passwordInput = passwordInput.fromStateParcelable(),
        passwordVisible = isPasswordVisible,
        forgotPasswordButton = forgotPasswordButton.toState(),
        proceedButton = proceedButton.toState()
    )
}
