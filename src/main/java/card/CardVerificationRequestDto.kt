/*
 * Request body for card verification, giving the side, FROM or TO, to check the card for, plus a
 * precalcId.
 */
package card

import json.JsonName

data class CardVerificationRequestDto(
    @JsonName("pan") private val pan: String,
    @JsonName("side") private val side: Side,
    @JsonName("precalcId") private val precalcId: String,
) {

    enum class Side {
        @JsonName("FROM") FROM,
        @JsonName("TO") TO
    }
}
