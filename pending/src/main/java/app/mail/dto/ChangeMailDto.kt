package app.mail.dto

import al.c_2

/**
 * Non-nullable field, so every instance carries a confirmationIdHash value.
 */
data class ChangeMailDto(
    @c_2("confirmationIdHash") val confirmationIdHash: String
)
