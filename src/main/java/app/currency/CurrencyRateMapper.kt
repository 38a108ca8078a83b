/*
 * Converts a CurrencyRateDto into the domain CurrencyRate. Each currency code, including those
 * nested in the amount limits, is resolved through currencyByCode. The rate and transfer count
 * pass through unchanged.
 */
package app.currency

import app.payment5.CurrencyRate
import app.payments3.StringAmount
import app.payments3.currencyByCode

fun CurrencyRateDto.toDomain() = CurrencyRate(
    from = currencyByCode(from),
    to = currencyByCode(to),
    rate = rate,
    type = when(type) {
        CurrencyRateDto.RateType.COMMON -> CurrencyRate.RateType.COMMON
        CurrencyRateDto.RateType.PROMO -> CurrencyRate.RateType.PROMO
        CurrencyRateDto.RateType.TIMED_PROMO -> CurrencyRate.RateType.TIMED_PROMO
    },
    maxAmount = maxAmount?.let { StringAmount(it.amount, currencyByCode(it.currency))},
    minAmount = minAmount?.let { StringAmount(it.amount, currencyByCode(it.currency))},
    maxTransfersCount = maxTransfersCount,
    finishEvriFenDate = untilDate
)
