/*
 * One leg of a transfer type: a currency name and a numeric country.
 */
package app.bff.model

import json.JsonName

data class LegRequest(
    @JsonName("currency")
    val currency: String,
    @JsonName("country")
    val country: Int
)
