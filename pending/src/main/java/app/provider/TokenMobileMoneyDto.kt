package app.provider

import al.c_2
import payment.dto.FullNameDto

/**
 * All four fields are required; fullName is a nested FullNameDto object.
 */
data class TokenMobileMoneyDto(
    @c_2("id") val id: String,
    @c_2("accountNumber") val accountNumber: String,
    @c_2("serviceProvider") val serviceProvider: String,
    @c_2("fullName") val fullName: FullNameDto
)
