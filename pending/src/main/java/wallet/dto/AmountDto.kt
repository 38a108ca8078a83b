package wallet.dto

import al.c_2

/**
 * Amount is kept as a String, not a number, and text is private.
 */
data class AmountDto(
    @c_2("amount")
    val amount: String,
    @c_2("text")
    private val text: String,
    @c_2("currency")
    val currency: String
)
