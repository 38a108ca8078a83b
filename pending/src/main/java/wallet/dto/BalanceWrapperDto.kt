package wallet.dto

import al.c_2

/**
 * Wraps exactly one AmountDto under balance, which must not be null.
 */
data class BalanceWrapperDto(
    @c_2("balance")
    val balance: AmountDto
)
