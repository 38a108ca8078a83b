/*
 * Pairs a current amount and a progress value with a coded tier amount; `empty` is the all-zero
 * placeholder.
 */
package app.payments3

import java.math.BigDecimal

data class CardLimit(
    val currentAmount: BigDecimal,
    val progress: Int,
    val tier: Tier
) {

    data class Tier(val code: String, val amount: BigDecimal)

    companion object {

        val empty = CardLimit(BigDecimal.ZERO, 0, Tier("", BigDecimal.ZERO))
    }
}
