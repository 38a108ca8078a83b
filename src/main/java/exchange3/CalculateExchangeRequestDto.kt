/*
 * Builds the JSON request body for an exchange calculation from an ExchangeRate and a typed
 * amount. The create factory copies the rate's currencies, request id and trade side. It puts the
 * amount on only one side and leaves the other side null for the counterpart to work out.
 */
package exchange3

import json.JsonName
import app.payments3.ExchangeRate
import app.payments3.TradeSide

data class CalculateExchangeRequestDto(
    @JsonName("from") val from: ValueDto,
    @JsonName("to") val to: ValueDto,
    @JsonName("exchange") val exchange: ExchangeRateDto
) {

    data class ValueDto(
        @JsonName("currency") val currency: String,
        @JsonName("amount") val amount: String?
    )

    data class ExchangeRateDto(
        @JsonName("requestId") val requestId: String,
        @JsonName("operation") val operation: TradeSide
    )

    companion object {
        fun create(
            amount: String,
            rate: ExchangeRate
        ): CalculateExchangeRequestDto {
            return CalculateExchangeRequestDto(
                from = ValueDto(
                    currency = rate.fromCurrency.name,
                    amount = when (rate.operation) {
                        // An unparsable amount is sent as "0". A parsable one is printed as a
                        // Double, so "12" is sent as "12.0".
                        TradeSide.SELL -> (amount.toDoubleOrNull() ?: 0).toString()
                        TradeSide.BUY -> null
                    }
                ),
                to = ValueDto(
                    currency = rate.toCurrency.name,
                    amount = when (rate.operation) {
                        TradeSide.SELL -> null
                        // This mirrors the SELL branch: a buy fixes the target amount instead of
                        // the source amount.
                        TradeSide.BUY -> (amount.toDoubleOrNull() ?: 0).toString()
                    }
                ),
                exchange = ExchangeRateDto(
                    requestId = rate.requestId,
                    operation = rate.operation
                )
            )
        }
    }
}
