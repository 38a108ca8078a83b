/*
 * Holds a currency and an amount, both as strings, under fixed JSON names.
 */
package app.currency

import json.JsonName

data class RestPrecalcResponseAmountDto (
    @JsonName("currency") val currency: String,
    @JsonName("amount") val amount: String
)
