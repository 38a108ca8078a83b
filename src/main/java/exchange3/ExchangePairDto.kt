/*
 * Describes a currency pair as two sides, each with its currency and optional minimum and maximum
 * amounts held as strings.
 */
package exchange3

import json.JsonName

data class ExchangePairDto(
    @JsonName("from") val from: ExchangeLimitDto,
    @JsonName("to") val to: ExchangeLimitDto
) {

    data class ExchangeLimitDto(
        @JsonName("currency") val currency: String,
        @JsonName("minAmount") val minAmount: String?,
        @JsonName("maxAmount") val maxAmount: String?
    )
}
