/*
 * Holds one quoted rate: its request id, currency pair, trade side, the value as a string and how
 * many seconds the quote lasts.
 */
package exchange3

import json.JsonName
import app.payments3.TradeSide

data class ExchangeRateDto(
    @JsonName("requestId") val requestId: String,
    @JsonName("fromCurrency") val fromCurrency: String,
    @JsonName("toCurrency") val toCurrency: String,
    @JsonName("operation") val operation: TradeSide,
    @JsonName("value") val value: String,
    @JsonName("lifetimeSeconds") val lifetimeSeconds: Int
)
