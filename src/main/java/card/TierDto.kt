/*
 * Carries a tier code and an amount string, and toTier parses the amount into a BigDecimal.
 */
package card

import java.math.BigDecimal

data class TierDto(
    @field:json.JsonName("code")
    var code: String,
    @field:json.JsonName("amount")
    var amount: String,
) {

    /**
     * The BigDecimal constructor throws NumberFormatException if amount is not a valid decimal.
     */
    fun toTier() =
        app.payments3.CardLimit.Tier(
            code = code,
            amount = BigDecimal(amount),
        )
}
