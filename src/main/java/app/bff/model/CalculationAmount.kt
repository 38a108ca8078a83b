/*
 * One side of a calculation: an amount that may be null, a currency name and a numeric country.
 */
package app.bff.model

import json.JsonName

data class CalculationAmount(
    @JsonName("amount")
    val amount: String?,
    @JsonName("currency")
    val currency: String,
    @JsonName("country")
    val country: Int
)
