package app.payments.card

import al.c_2

/**
 * Request body that carries only the confirmation code.
 */
data class ConfirmCardPaymentRequestDto(
    @c_2("code")
    val code: String
)
