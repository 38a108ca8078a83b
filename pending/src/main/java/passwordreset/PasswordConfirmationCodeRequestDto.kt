package passwordreset

import al.c_2

/**
 * Holds the single confirmation code value for a password reset.
 */
internal data class PasswordConfirmationCodeRequestDto(
    @field:c_2("code") val code: String,
)
