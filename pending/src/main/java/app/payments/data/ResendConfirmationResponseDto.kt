package app.payments.data

import al.c_2

/**
 * Holds only the new confirmation id; the response has no other field.
 */
data class ResendConfirmationResponseDto(
    @c_2("id")
    val newConfirmationId: String
)
