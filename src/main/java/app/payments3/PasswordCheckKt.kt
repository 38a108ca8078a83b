package app.payments3

/**
 * While emptyConditions is set, this call only clears it and leaves the four check flags
 * unchanged; the next call evaluates them.
 */
fun PasswordState.validate(): PasswordState {
    if(!emptyConditions) {
        val p = password
        val countPassed = p.length >= 8
        val casePassed = p.any{it.isUpperCase()} && p.any{it.isLowerCase()}
        val symbolPassed = p.any{"~!@#\$%^&*()_+`-={[}]:;\"'|\\<,>.?/".contains(it)}
        val digitPassed = p.any{it.isDigit()}

        return copy(
            password = p,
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
