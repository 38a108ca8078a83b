/*
 * Models a fee as a percentage or a money amount with currency, parsed from bracketed text: null
 * input yields null, and text without a money or percent token throws ParseException.
 */
package app.payments3

import java.text.ParseException

sealed class Fee {

    data class Percent(
        val value: String
    ) : Fee()

    data class Money(
        val value: String, val currencyId: String
    ) : Fee()

    companion object Parser {

        fun parse(feeString: String?): Fee? {
            var index = -1
            feeString ?: return null
            val fees = feeString
                .split("\\[|\\]".toRegex())
                .filter { it.isNotEmpty() }
            // Splitting on [ or ] leaves pieces; the first kind token wins, and the piece after it
            // holds its value.
            for ((i, fee) in fees.withIndex()) {
                if (fee == "money" || fee == "percent") {
                    index = i
                    break
                }
            }

            if (index < 0) {
                throw ParseException("Unsupported fee format", 0)
            }

            // For "[money][10@EUR]" the pieces are money and 10@EUR, which gives Money("10",
            // "EUR").
            return when (fees[index]) {
                "money" -> fees[index + 1].split("@")
                    .let { moneyFees -> Money(moneyFees[0], moneyFees[1]) }
                "percent" -> Percent(fees[index + 1])
                else -> throw ParseException("Unsupported fee format", 0)
            }
        }
    }
}
