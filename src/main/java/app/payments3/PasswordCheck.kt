/*
 * Adds a check to PasswordState that works out four password rules and returns an updated copy.
 */
package app.payments3

fun PasswordState.validate(): PasswordState {
    // When emptyConditions is true, the rules are skipped and only the flag is cleared, so the
    // next call evaluates them.
    if(!emptyConditions) {
        val countPassed = password.length >= 8
        val casePassed = password.any{it.isUpperCase()} && password.any{it.isLowerCase()}
        // Only characters in this ASCII punctuation list count, so a space or a non-ASCII symbol
        // fails the rule.
        val symbolPassed = password.any{"~!@#\$%^&*()_+`-={[}]:;\"'|\\<,>.?/".contains(it)}
        val digitPassed = password.any{it.isDigit()}

        return copy(
            password = password,
            emptyConditions = false,
            passwordCheckCountPassed = countPassed,
            passwordCheckCasePassed = casePassed,
            passwordCheckSymbolPassed = symbolPassed,
            passwordCheckDigitPassed = digitPassed
        )
    } else {
        return copy(emptyConditions = false)
    }
}
