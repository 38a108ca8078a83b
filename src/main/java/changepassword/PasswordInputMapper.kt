package changepassword

import app.payments3.PasswordState
import com.zallavo.ui.component.PasswordInputComponent

fun PasswordInputComponent.State.map(): PasswordState {
    return buildModel(this)
}

private fun buildModel(state: PasswordInputComponent.State): PasswordState {

    // emptyConditions checks only for non-empty text; requirement results are taken as the
    // component already evaluated them.
    return PasswordState(
        password = state.passwordInput.text,
        emptyConditions = state.passwordInput.text.isNotEmpty(),
        passwordCheckCountPassed = state.requirements.length.isChecked,
        passwordCheckCasePassed = state.requirements.capitalLetters.isChecked && state.requirements.lowercaseLetters.isChecked,
        passwordCheckSymbolPassed = state.requirements.symbols.isChecked,
        passwordCheckDigitPassed = state.requirements.digits.isChecked
    )
}
