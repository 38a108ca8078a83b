package app.payment.dto

import al.c_2
import payment.dto.FullNameDto

/**
 * Each property name matches its annotated key exactly, and none is nullable.
 */
data class TokenPayMayaDto(
    @c_2("id") val id: String,
    @c_2("accountNumber") val accountNumber: String,
    @c_2("fullName") val fullName: FullNameDto
)
