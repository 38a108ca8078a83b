/*
 * Wraps the customer's consent details under a single customer key.
 */
package app.openbanking.dto

import json.JsonName

data class ClarificationConsentDto(
    @JsonName("customer") val customer: ClarificationConsentCustomerDto
)
