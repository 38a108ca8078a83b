/*
 * Maps a JSON currency rate to the domain CurrencyRate. It looks up each currency by code,
 * translates the rate type one to one and keeps the rate and the transfer count as strings.
 */
package app.bff.model

import app.currency.CurrencyRateDto
import app.payment5.CurrencyRate
import app.payments3.StringAmount
import app.payments3.currencyByCode

fun BffCurrencyRateDto.toCurrencyRate(): CurrencyRate {
    // Minimum and maximum amounts stay null when absent, and untilDate is passed on as
    // finishEvriFenDate.
    return CurrencyRate(
        from = currencyByCode(from),
        to = currencyByCode(to),
        rate = rate,
        type = when (type) {
            // This when covers every RateType value, so a new value in CurrencyRateDto stops the
            // build until a branch is added here.
            CurrencyRateDto.RateType.COMMON -> CurrencyRate.RateType.COMMON
            CurrencyRateDto.RateType.PROMO -> CurrencyRate.RateType.PROMO
            CurrencyRateDto.RateType.TIMED_PROMO -> CurrencyRate.RateType.TIMED_PROMO
        },
        maxAmount = maxAmount?.let { StringAmount(it.value, currencyByCode(it.currency)) },
        minAmount = minAmount?.let { StringAmount(it.value, currencyByCode(it.currency)) },
        maxTransfersCount = maxTransfersCount,
        finishEvriFenDate = untilDate
    )
}
