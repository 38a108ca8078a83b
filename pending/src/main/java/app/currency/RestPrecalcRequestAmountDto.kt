package app.currency

import al.c_2

/**
 * Only currency is required; amount is text, and country is an optional Int.
 */
data class RestPrecalcRequestAmountDto(
    @c_2("currency") val currency: String,
    @c_2("amount") val amount: String?,
    @c_2("country") val country: Int?
)
