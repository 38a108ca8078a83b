/*
 * Outcome of a card verification: a success flag and, optionally, one of three reject reasons
 * decoded from their exact JSON names.
 */
package card

import json.JsonName

data class CardVerificationResultDto(
    @JsonName("success") val success: Boolean,
    @JsonName("rejectReason") val rejectReason: RejectReason?,
) {

    enum class RejectReason {
        @JsonName("FORBIDDEN_COUNTRY") FORBIDDEN_COUNTRY,
        @JsonName("FORBIDDEN_BANK") FORBIDDEN_BANK,
        @JsonName("INVALID_COUNTRY") INVALID_COUNTRY
    }
}
