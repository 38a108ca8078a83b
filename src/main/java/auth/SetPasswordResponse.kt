/*
 * Carries the auth token returned by AuthService.resetPassword.
 */
package auth

data class SetPasswordResponse(
    val authToken: String
)
