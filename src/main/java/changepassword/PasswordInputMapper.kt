package changepassword

import app.payments3.PasswordState
import com.zallavo.ui.component.PasswordInputComponent

fun PasswordInputComponent.State.map(): PasswordState {
    return buildModel(this)
}

private fun buildModel(state: PasswordInputComponent.State): PasswordState {

    // emptyConditions marks an empty text, whose checks stay as the component has them; a typed
    // password is checked by validate().
    return PasswordState(
        password = state.passwordInput.text,
        emptyConditions = state.passwordInput.text.isEmpty(),
        passwordCheckCountPassed = state.requirements.length.isChecked,
        passwordCheckCasePassed = state.requirements.capitalLetters.isChecked && state.requirements.lowercaseLetters.isChecked,
        passwordCheckSymbolPassed = state.requirements.symbols.isChecked,
        passwordCheckDigitPassed = state.requirements.digits.isChecked
    )
}
