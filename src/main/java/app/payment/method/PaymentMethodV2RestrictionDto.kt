/*
 * One restriction pairing source and target currency limits.
 */
package app.payment.method

import json.JsonName

data class PaymentMethodV2RestrictionDto(
    @JsonName("from") val from: RestrictionItemDto,
    @JsonName("to") val to: RestrictionItemDto,
)
