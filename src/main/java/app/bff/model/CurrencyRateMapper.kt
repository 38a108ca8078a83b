package app.bff.model

import app.currency.CurrencyRateDto
import app.payment5.CurrencyRate as CurrencyRate2
import app.payments3.StringAmount
import app.payments3.currencyByCode

/**
 * Every currency code, including those inside the optional limits, goes through currencyByCode.
 * Absent limits stay null.
 */
fun BffCurrencyRateDto.toCurrencyRate(): CurrencyRate2 {
    return CurrencyRate2(
        from = currencyByCode(from),
        to = currencyByCode(to),
        rate = rate,
        type = when (type) {
            // This when must be exhaustive, so a new DTO rate type will not compile until it is
            // mapped.
            CurrencyRateDto.RateType.COMMON -> CurrencyRate2.RateType.COMMON
            CurrencyRateDto.RateType.PROMO -> CurrencyRate2.RateType.PROMO
            CurrencyRateDto.RateType.TIMED_PROMO -> CurrencyRate2.RateType.TIMED_PROMO
        },
        maxAmount = maxAmount?.let { StringAmount(it.value, currencyByCode(it.currency)) },
        minAmount = minAmount?.let { StringAmount(it.value, currencyByCode(it.currency)) },
        maxTransfersCount = maxTransfersCount,
        finishEvriFenDate = untilDate
    )
}
