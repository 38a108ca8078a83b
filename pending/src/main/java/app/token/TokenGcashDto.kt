package app.token

import al.c_2
import payment.dto.FullNameDto

/**
 * All three fields are non-null, so each must be supplied.
 */
data class TokenGcashDto(
    @c_2("id") val id: String,
    @c_2("accountNumber") val accountNumber: String,
    @c_2("fullName") val fullName: FullNameDto
)
