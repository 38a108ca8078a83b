/*
 * Verification reply: the result object, a private status, and an optional binCountry number.
 */
package card

import json.JsonName

data class CardVerificationResponseDto(
    @JsonName("result") val result: CardVerificationResultDto,
    @JsonName("status") private var status: CardVerificationStatusDto,
    @JsonName("binCountry") val binCountry: Int?,
)
