package passwordreset

import al.c_2

/**
 * Wraps the single new password value for the set-password call.
 */
internal data class SetPasswordRequestDto(
    @field:c_2("password") val code: String,
)
