/*
 * Minimal state that holds only the auth token and implements TokenHolder directly.
 */
package newpassword.state

data class SetNewPasswordSuccessStateOld(
    override val authToken: String
) : TokenHolder
