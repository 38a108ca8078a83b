/*
 * Holds a money amount for JSON, with its value and currency both kept as strings.
 */
package app.bff.model

import json.JsonName

data class BffAmountDto(
    @JsonName("value")
    var value: String,
    @JsonName("currency")
    var currency: String
)
