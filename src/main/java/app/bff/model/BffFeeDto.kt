/*
 * Holds one fee in JSON form: its amount and whether it is a common or a promo fee.
 */
package app.bff.model

import json.JsonName
import app.currency.RestPrecalcResponseFeeDto as PrecalcFee

data class BffFeeDto(
    @JsonName("amount")
    var amount: BffAmountDto,
    @JsonName("type")
    var type: PrecalcFee.FeeType
)
