/*
 * Converts the password screen state to its parcelable form and back, field by field, for the
 * header, password, proceed button and full-screen error, so a state can be saved and restored.
 */
package enterpassword.di

import app.login.password.PasswordScreenState
import com.zallavo.presentation.fragments.password.EnterPasswordStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun PasswordScreenState.toEnterPasswordParcelable(): EnterPasswordStateParcelable {
    return EnterPasswordStateParcelable(
        header = header.toParcelable(),
        password = password.toStateParcelable(),
        proceedButton = proceedButton.toStateParcelable(),
        fullScreenError = fullScreenError.toStateParcelable()
    )
}

/**
 * This is the inverse of the function above; the full-screen error is rebuilt with toErrorState,
 * while the password and button use toState.
 */
fun EnterPasswordStateParcelable.toEnterPasswordState(): PasswordScreenState {
    return PasswordScreenState(
        header = header.fromParcelable(),
        password = password.toState(),
        proceedButton = proceedButton.toState(),
        fullScreenError = fullScreenError.toErrorState()
    )
}
