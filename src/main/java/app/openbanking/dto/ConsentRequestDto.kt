/*
 * Bundles a code with the clarification consent data; both are required.
 */
package app.openbanking.dto

import json.JsonName

data class ConsentRequestDto (
    @JsonName("code") val code: String,
    @JsonName("clarificationData") val clarificationData: ClarificationConsentDto
)
