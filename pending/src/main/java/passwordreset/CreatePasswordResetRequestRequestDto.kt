package passwordreset

import al.c_2

/**
 * Holds the phone and captcha values that start a password reset.
 */
internal data class CreatePasswordResetRequestRequestDto(
    @field:c_2("phone") val phone: String,
    @field:c_2("captcha") val captcha: String,
)
