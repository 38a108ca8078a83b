package signin2

import al.c_2

/**
 * Pairs the request id with a confirmation id for an expired password.
 */
data class PasswordExpiredBodyDto(
    @c_2("requestId")
    val requestId: String,
    @c_2("confirmationId")
    val confirmationId: String,
)
