/*
 * Request body for creating a goal. Amounts and the date travel as strings, and the comment,
 * target amount and date are optional.
 */
package goal.dto

import json.JsonName

data class CreateGoalRequestDto(
    @JsonName("name") val name: String,
    @JsonName("comment") val comment: String?,
    @JsonName("currency") val currency: String,
    @JsonName("desiredAmount") val desiredAmount: String?,
    @JsonName("desiredDate") val desiredDate: String?,
)
