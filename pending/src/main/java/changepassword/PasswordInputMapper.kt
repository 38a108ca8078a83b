package changepassword

import app.payments3.PasswordState
import com.zallavo.ui.component.PasswordInputComponent

fun PasswordInputComponent.State.map(): PasswordState {
    return buildModel(this)
}

private fun buildModel(state: PasswordInputComponent.State): PasswordState {

    // isConfirmEnabled checks only for non-empty text; requirement results are taken as the
    // component already evaluated them.
    return PasswordState(
        password = state.passwordInput.text,
        isConfirmEnabled = state.passwordInput.text.isNotEmpty(),
        atLeast8Symbols = state.requirements.count.passed,
        lowerAndUpperCase = state.requirements.caseCheck.passed,
        oneSimbolAndNumber = state.requirements.symbol.passed,
        notSimilarToAccount = state.requirements.length.passed
    )
}
