/*
 * Sign-in outcome: wallet id, whether confirmation is needed, temporary token.
 */
package app.auth2

data class SignInResult(val walletId: String, val confirmationRequired: Boolean, val tempToken: String)
