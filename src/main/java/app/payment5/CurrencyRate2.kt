package app.payment5

/** The callers' name for [CurrencyRate]. */
typealias CurrencyRate2 = CurrencyRate
