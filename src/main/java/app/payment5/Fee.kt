/*
 * Pairs a fee amount with whether it is common or promo.
 */
package app.payment5

import app.payments3.StringAmount

data class Fee(
    val amount: StringAmount,
    val type: FeeType
) {
    enum class FeeType {
        COMMON, PROMO
    }
}
