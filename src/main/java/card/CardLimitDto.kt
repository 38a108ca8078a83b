/*
 * Maps a limit record from JSON into the domain CardLimit.
 */
package card

import json.JsonName
import app.payments3.CardLimit

data class CardLimitDto(
    @JsonName("currentAmount") private var currentAmount: String,
    @JsonName("progress") private var progress: Int,
    @JsonName("tier") private var tier: TierDto,
) {

    /**
     * toBigDecimal throws NumberFormatException on text like "12,5", which fails the whole
     * mapping.
     */
    fun toDomain(): CardLimit = CardLimit(
        currentAmount = currentAmount.toBigDecimal(),
        progress = progress,
        tier = tier.toTier(),
    )
}
