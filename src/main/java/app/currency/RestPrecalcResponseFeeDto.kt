/*
 * Fee part of the precalculation response, whose type is one of the two values COMMON or PROMO.
 */
package app.currency

import json.JsonName

data class RestPrecalcResponseFeeDto(
    @JsonName("amount") val amount: String,
    @JsonName("currency") val currency: String,
    @JsonName("type") val type: FeeType
) {
    enum class FeeType {
        @JsonName("COMMON")
        COMMON,

        @JsonName("PROMO")
        PROMO
    }
}
