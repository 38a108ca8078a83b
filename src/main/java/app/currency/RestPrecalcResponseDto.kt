/*
 * Holds the precalculation response as read from JSON, with each field bound to the key of the
 * same name. currencyRate, fromCountry and toCountry are nullable and may be null.
 */
package app.currency

import json.JsonName

data class RestPrecalcResponseDto(
    @JsonName("precalcId") val precalcId: String,
    @JsonName("methodId") val methodId: String,
    @JsonName("fromSum") val fromSum: RestPrecalcResponseAmountDto,
    @JsonName("toSum") val toSum: RestPrecalcResponseAmountDto,
    @JsonName("feeSum") val feeSum: RestPrecalcResponseFeeDto,
    @JsonName("methodType") val methodType: String,
    @JsonName("currencyRate") val currencyRate: CurrencyRateDto?,
    @JsonName("fromCountry") val fromCountry: Long?,
    @JsonName("toCountry") val toCountry: Long?
)
