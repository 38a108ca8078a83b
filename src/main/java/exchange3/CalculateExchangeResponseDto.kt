/*
 * Parsed answer to an exchange calculation. Each side carries a provider id, a currency and a
 * non-null amount, and the exchange block echoes the request id and trade side.
 */
package exchange3

import json.JsonName
import app.payments3.TradeSide

data class CalculateExchangeResponseDto(
    @JsonName("from") val from: ValueDto,
    @JsonName("to") val to: ValueDto,
    @JsonName("exchange") val exchange: ExchangeRateDto
) {

    data class ValueDto(
        @JsonName("providerId") val providerId: String,
        @JsonName("currency") val currency: String,
        @JsonName("amount") val amount: String
    )

    data class ExchangeRateDto(
        @JsonName("requestId") val requestId: String,
        @JsonName("operation") val operation: TradeSide
    )
}
