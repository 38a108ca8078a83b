/*
 * Result of AuthService.validatePasswordResetToken, reporting whether the token is valid.
 */
package auth

data class TokenValidationResponse(
    val isValid :Boolean
)
