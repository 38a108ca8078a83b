/*
 * Pairs a number with a Side telling whether it is the FROM or the TO one.
 */
package app.openbanking.dto

import json.JsonName

data class CheckIbanValidationRequestDto(
    @JsonName("number") val number: String,
    @JsonName("side") val side: Side
) {
    enum class Side {
        @JsonName("FROM") FROM,
        @JsonName("TO") TO,
    }
}
