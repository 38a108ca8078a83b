/*
 * Builds the JSON body of an exchange payment request from an ExchangeCalculation. The companion
 * extension fromCalculation maps each side's provider id, currency name and amount into ValueDto,
 * and the request id and trade side into ExchangeRateDto. paymentType keeps its default,
 * "EXCHANGE".
 */
package exchange3

import app.payments3.ExchangeCalculation
import app.payments3.TradeSide
import json.JsonName

data class ExchangeRequestDto(
    @JsonName("paymentType")
    private val paymentType: String = "EXCHANGE",

    @JsonName("from")
    private val from: ValueDto,

    @JsonName("to")
    private val to: ValueDto,

    @JsonName("exchange")
    private val exchange: ExchangeRateDto
) {

    companion object {
        /**
         * Собирает запрос обмена из калькуляции; нечисловая сумма отправляется как 0
         */
        fun ExchangeCalculation.fromCalculation() = ExchangeRequestDto(
            from = ValueDto(fromProviderId, fromCurrency.name, (fromAmount.toBigDecimalOrNull() ?: 0).toString()),
            to = ValueDto(toProviderId, toCurrency.name, (toAmount.toBigDecimalOrNull() ?: 0).toString()),
            exchange = ExchangeRateDto(requestId, operation)
        )
    }

    data class ExchangeRateDto(
        @JsonName("requestId")
        val requestId: String,

        @JsonName("operation")
        val operation: TradeSide
    )

    data class ValueDto(
        @JsonName("providerId")
        val providerId: String,

        @JsonName("currency")
        val currency: String,

        @JsonName("amount")
        val amount: String
    )
}
