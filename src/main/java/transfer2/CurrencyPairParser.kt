/*
 * Turns a code pair such as "EUR-USD" into a CurrencyPair by looking up each code in the supplied
 * currency list.
 */
package transfer2

import currency3.CurrencyDto
import currency3.findCurrencyByCode

internal fun String.parseCurrencyPair(
    currencies: List<CurrencyDto>,
): TransferPaymentRestrictions.CurrencyPair {
    val split = split("-")
    // Input without exactly one hyphen, such as "EUR" or "A-B-C", fails here with
    // IllegalArgumentException.
    require(split.size == 2)

    return TransferPaymentRestrictions.CurrencyPair(
        left = currencies.findCurrencyByCode(split[0]),
        right = currencies.findCurrencyByCode(split[1]),
    )
}
