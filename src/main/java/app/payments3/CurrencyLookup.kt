/*
 * Turns currency codes into Currency2 values: numeric codes for the four standard currencies, and
 * letter codes, in any case, for the six fixed currencies. Any code not matched falls back to a
 * new OtherCurrency.
 */
package app.payments3

/**
 * Only four numeric codes are recognised. Any other code returns an OtherCurrency with an empty
 * name, so the input is not kept. fractionDigits is used only in that case.
 */
fun String.currencyByNumericCode(fractionDigits: Int = 2):Currency2 {
    when(this) {
        "643" -> {
            return Currency2.StandardCurrency.RubleCurrency
        }

        "826" -> {
            return Currency2.StandardCurrency.PoundCurrency
        }

        "840" -> {
            return Currency2.StandardCurrency.DollarCurrency
        }

        "978" -> {
            return Currency2.StandardCurrency.EuroCurrency
        }

        else -> { }
    }
    return Currency2.OtherCurrency("", fractionDigits)
}

fun String.currencyByCode(fractionDigits: Int = 2): Currency2 {
    // Uppercasing makes "eur" match EUR and stores unknown codes in upper case. For example, "chf"
    // gives OtherCurrency("CHF", 2).
    val currency = uppercase()
    when (currency) {
        "RUB" -> {
            return Currency2.StandardCurrency.RubleCurrency
        }

        "EUR" -> {
            return Currency2.StandardCurrency.EuroCurrency
        }

        "USD" -> {
            return Currency2.StandardCurrency.DollarCurrency
        }

        "GBP" -> {
            return Currency2.StandardCurrency.PoundCurrency
        }

        "PLN" -> {
            return Currency2.ZlotyCurrency
        }

        "UAH" -> {
            return Currency2.HryvniaCurrency
        }

        else -> {}
    }
    return Currency2.OtherCurrency(currency, fractionDigits)
}

/** The same lookup, called with the code as an argument. */
@JvmName("currencyOfCode")
fun currencyByCode(code: String, fractionDigits: Int = 2): Currency2 = code.currencyByCode(fractionDigits)
