/*
 * Verification request body that sends a country number and currency code instead of a precalcId,
 * reusing CardVerificationRequestDto.Side.
 */
package card

import json.JsonName

data class CardVerificationLightRequestDto(
    @JsonName("pan") private val pan: String,
    @JsonName("side") private val side: CardVerificationRequestDto.Side,
    @JsonName("countryNumber") private val countryNumber: Int,
    @JsonName("currencyCode") private val currencyCode: String,
)
