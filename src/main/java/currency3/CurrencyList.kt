/*
 * Resolves a currency code to a Currency2 using the fraction digits of the first DTO with that
 * code, or 2 when no DTO in the list matches.
 */
package currency3

import app.payments3.Currency2
import app.payments3.currencyByCode

fun List<CurrencyDto>.findCurrencyByCode(code: String): Currency2 {
    val currencyDto = find { it.code == code }
    return code.currencyByCode(currencyDto?.fractionDigits ?: 2)
}
