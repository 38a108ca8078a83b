/*
 * Converts password input state to its parcelable form and back, and derives requirement check
 * marks from the typed password. The two mappers copy the visibility flags and hasRepeatPassword
 * directly, and pass the inputs and requirements through widget mappers. toPasswordRequirements
 * reads only passwordInput, never the repeat field. The caller supplies the length and
 * special-character rules as predicates.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.PasswordRequirements
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun PasswordInputComponent.State.toStateParcelable(): PasswordInputComponent.StateParcelable {
    return PasswordInputComponent.StateParcelable(
        passwordInput = this.passwordInput.toStateParcelable(),
        firstPasswordVisible = this.firstPasswordVisible,
        passwordRepeatInput = this.passwordRepeatInput.toStateParcelable(),
        repeatPasswordVisible = this.repeatPasswordVisible,
        requirements = this.requirements.toStateParcelable(),
        hasRepeatPassword = this.hasRepeatPassword
    )
}
fun PasswordInputComponent.StateParcelable.toState (): PasswordInputComponent.State {
    return PasswordInputComponent.State(
        passwordInput = this.passwordInput.fromStateParcelable(),
        firstPasswordVisible = this.firstPasswordVisible,
        passwordRepeatInput = this.passwordRepeatInput.fromStateParcelable(),
        repeatPasswordVisible = this.repeatPasswordVisible,
        requirements = this.requirements.toState(),
        hasRepeatPassword = this.hasRepeatPassword
    )
}

// Marks each password requirement as checked according to the current password text
fun PasswordInputComponent.State.toPasswordRequirements(isLengthValid:(String) -> Boolean, containsSpecialChar: (String) -> Boolean): PasswordRequirements.State {
    // Each requirement is copied with only isChecked replaced. The capital, lowercase and digit
    // checks test every character with Char functions, so Unicode letters and digits count. An
    // empty password leaves those three unchecked, while length and symbols depend on the
    // predicates. Example: "aB3" checks capitalLetters, lowercaseLetters and digits.
    return this@toPasswordRequirements.requirements.let {
        it.copy(
            length = it.length.copy(isChecked = isLengthValid(this.passwordInput.text)),
            capitalLetters = it.capitalLetters.copy(isChecked = this.passwordInput.text.any { c ->
                    c.isUpperCase() && c.isLetter() }),
            lowercaseLetters = it.lowercaseLetters.copy(isChecked = this.passwordInput.text.any { c ->
                c.isLowerCase() && c.isLetter()}),
            digits = it.digits.copy(isChecked = this.passwordInput.text.any { c ->
                c.isDigit()}),
            symbols = it.symbols.copy(isChecked = containsSpecialChar(this.passwordInput.text)))
    }
}
