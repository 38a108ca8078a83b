/*
 * Models currencies as a closed hierarchy: four standard singletons that carry a numeric code, two
 * more fixed singletons, and an open data class for every other currency. All singletons use two
 * fraction digits, and OtherCurrency reuses its name as its sign. Ordering ranks EUR, USD, GBP and
 * RUB first, in that order, and puts every other currency after them, all with the same rank.
 */
package app.payments3

/**
 * Предоставляет валюту.
 */
sealed class Currency2 private constructor(
    open val name: String, open val sign: String, open val fractionDigits: Int
) :
    Comparable<Currency2> {

    /** Валюты с числовым кодом [accountId]. */
    sealed class StandardCurrency private constructor(
        override val name: String, override val sign: String, val accountId: String
    ) :
        Currency2(name, sign, 2) {

        /**
         * The accountId values of the four standard currencies are the same numeric codes that
         * currencyByNumericCode maps back to these objects.
         */
        object EuroCurrency : StandardCurrency("EUR", "€", accountId = "978") {
            override fun toString(): String {
                return "EUR"
            }
        }

        object DollarCurrency : StandardCurrency("USD", "$", accountId = "840") {
            override fun toString(): String {
                return "USD"
            }
        }

        object PoundCurrency : StandardCurrency("GBP", "£", accountId = "826") {
            override fun toString(): String {
                return "GBP"
            }
        }

        object RubleCurrency : StandardCurrency("RUB", "₽", accountId = "643") {
            override fun toString(): String {
                return "RUB"
            }
        }
    }

    object HryvniaCurrency : Currency2("UAH", "₴", 2) {
        override fun toString(): String {
            return "UAH"
        }
    }

    object ZlotyCurrency : Currency2("PLN", "zł", 2) {
        override fun toString(): String {
            return "PLN"
        }
    }

    /**
     * As a data class, two instances with the same name and fractionDigits are equal. The sign is
     * set to the name, so an unknown currency is shown by its code.
     */
    data class OtherCurrency(override val name: String, override val fractionDigits: Int) :
        Currency2(name, name, fractionDigits) {
        override fun toString(): String {
            return "OTHER(name=$name, fractionDigits=$fractionDigits)"
        }
    }

    /**
     * Each side is mapped to a rank from 0 to 4, and the ranks are compared. For example, USD
     * against RUB gives 1 against 3, which is negative. UAH against PLN, or two different
     * OtherCurrency values, both give 4, which is 0.
     */
    override fun compareTo(other: Currency2): Int {
        val index = when (this) {
            StandardCurrency.EuroCurrency -> 0
            StandardCurrency.DollarCurrency -> 1
            StandardCurrency.PoundCurrency -> 2
            StandardCurrency.RubleCurrency -> 3
            else -> 4
        }
        val otherIndex = when (other) {
            StandardCurrency.EuroCurrency -> 0
            StandardCurrency.DollarCurrency -> 1
            StandardCurrency.PoundCurrency -> 2
            StandardCurrency.RubleCurrency -> 3
            else -> 4
        }
        return index.compareTo(otherIndex)
    }

}
