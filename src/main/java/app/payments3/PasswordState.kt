/*
 * Snapshot of a password field: entered text, an optional error and four rule flags that default
 * to false.
 */
package app.payments3

import app.error.ErrorMessage

data class PasswordState(
    val password: String = "",
    val passwordError: ErrorMessage? = null,
    val emptyConditions: Boolean = true,
    val passwordCheckCountPassed: Boolean = false,
    val passwordCheckCasePassed: Boolean = false,
    val passwordCheckSymbolPassed: Boolean = false,
    val passwordCheckDigitPassed: Boolean = false
) {
    /**
     * True only when all four checks pass; emptyConditions and passwordError do not affect it.
     */
    fun arePasswordChecksPassed() =
        passwordCheckCountPassed &&
                passwordCheckCasePassed &&
                passwordCheckSymbolPassed &&
                passwordCheckDigitPassed
}
