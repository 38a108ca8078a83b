/*
 * Parses a minimum amount into a BigDecimal. Empty or non-numeric input gives null, and a zero of
 * any scale, such as "0.00", becomes 0.01.
 */
package app.payments3

import java.math.BigDecimal

object MinAmountParser {
    fun parseMinAmount(minAmount: String): BigDecimal? {
        return minAmount
            .takeIf { it.length > 0 }
            ?.toBigDecimalOrNull()
            ?.let {
                if (it.compareTo(BigDecimal.ZERO) == 0) {
                    BigDecimal("0.01")
                } else {
                    it
                }
            }
    }
}
