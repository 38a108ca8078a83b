/*
 * Holds a consent value and its text under snake_case JSON keys.
 */
package app.openbanking.dto

import json.JsonName

data class ClarificationConsentCustomerDto(
    @JsonName("psu_consent") val psuConsent: String,
    @JsonName("psu_consent_text") val psuConsentText: String
)
