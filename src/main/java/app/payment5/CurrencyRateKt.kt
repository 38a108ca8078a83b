package app.payment5

val CurrencyRate.isCurrencyTheSame: Boolean
    get() = from.name == to.name

/**
 * TIMED_PROMO counts as promo only when finishEvriFenDate is set.
 */
val CurrencyRate.isPromo
    get() = type == CurrencyRate.RateType.PROMO
            || (type == CurrencyRate.RateType.TIMED_PROMO
            && finishEvriFenDate != null)
