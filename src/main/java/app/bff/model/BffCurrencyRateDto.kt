/*
 * Carries one currency rate in JSON form, with its rate kind, optional minimum and maximum
 * amounts, a transfer count limit and an end date; toCurrencyRate turns it into the domain rate.
 */
package app.bff.model

import json.JsonName
import app.currency.CurrencyRateDto
import java.util.Date

data class BffCurrencyRateDto(
    @JsonName("from")
    var from: String,
    @JsonName("to")
    var to: String,
    @JsonName("rate")
    var rate: String,
    @JsonName("type")
    var type: CurrencyRateDto.RateType,
    @JsonName("maxAmount")
    var maxAmount: BffAmountDto?,
    @JsonName("minAmount")
    var minAmount: BffAmountDto?,
    @JsonName("maxTransfersCount")
    var maxTransfersCount: String?,
    @JsonName("untilDate")
    var untilDate: Date?
)
