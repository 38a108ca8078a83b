package wallet.dto

import al.c_2
import app.payments3.PaymentLimitType

/**
 * Pairs the current amount with its maximum, plus progress as an Int.
 */
data class LimitDto(
    @c_2("type")
    val type: PaymentLimitType,
    @c_2("amount")
    val amount: AmountDto,
    @c_2("maxAmount")
    val maxAmount: AmountDto,
    @c_2("progress")
    val progress: Int
)
