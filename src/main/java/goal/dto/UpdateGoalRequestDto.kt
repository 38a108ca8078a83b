/*
 * Request body for updating a goal. Unlike the create request, it carries no currency.
 */
package goal.dto

import json.JsonName

data class UpdateGoalRequestDto(
    @JsonName("name") val name: String,
    @JsonName("comment") val comment: String?,
    @JsonName("desiredAmount") val desiredAmount: String?,
    @JsonName("desiredDate") val desiredDate: String?,
)
