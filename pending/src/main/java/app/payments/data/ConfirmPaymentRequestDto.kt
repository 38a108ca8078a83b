package app.payments.data

import al.c_2

/**
 * Has the same single-field shape as ConfirmCardPaymentRequestDto.
 */
internal data class ConfirmPaymentRequestDto(
    @c_2("code")
    val code: String
)
