package wallet.dto

import al.c_2
import app.payments3.PaymentLimitType

/**
 * Counts use number and maxNumber rather than amounts, and type is private.
 */
data class PaymentLimitDto(
    @c_2("type")
    private val type: PaymentLimitType,
    @c_2("number")
    val number: Int,
    @c_2("maxNumber")
    val maxNumber: Int,
    @c_2("progress")
    val progress: Int
)
