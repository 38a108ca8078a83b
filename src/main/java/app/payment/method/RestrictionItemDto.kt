/*
 * Currency limit whose min and max are required, non-null strings.
 */
package app.payment.method

import json.JsonName

data class RestrictionItemDto(
    @JsonName("currency") val currency: String,
    @JsonName("min") val min: String,
    @JsonName("max") val max: String,
)
