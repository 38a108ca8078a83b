/*
 * Request body for a calculation that pairs a source and a target amount with an optional method
 * id, promo code and account type; skipLimitValidation stays true unless the caller sets it.
 */
package app.bff.model

import json.JsonName

data class BffCalculationRequest(
    @JsonName("methodId")
    val methodId: String?,
    @JsonName("from")
    val from: CalculationAmount,
    @JsonName("to")
    val to: CalculationAmount,
    @JsonName("promoCode")
    val promoCode: String? = null,
    @JsonName("skipLimitValidation")
    val skipLimitValidation: Boolean = true,
    @JsonName("toAccountType")
    val toAccountType: String? = null
)
