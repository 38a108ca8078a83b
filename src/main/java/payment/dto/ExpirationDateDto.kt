/*
 * Card expiry as two integers read from the month and year JSON keys.
 */
package payment.dto

import json.JsonName

data class ExpirationDateDto(
    @JsonName("month") var month: Int,
    @JsonName("year") var year: Int
)
