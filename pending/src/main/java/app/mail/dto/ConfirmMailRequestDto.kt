package app.mail.dto

import al.c_2

/**
 * confirmationCode is non-nullable, so callers must always supply a code.
 */
data class ConfirmMailRequestDto(
    @c_2("confirmationCode") val confirmationCode: String
)
