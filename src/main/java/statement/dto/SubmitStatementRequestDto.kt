/*
 * Request body for submitting a statement over a date range with a comment.
 */
package statement.dto

import json.JsonName

data class SubmitStatementRequestDto(
  @JsonName("dateFrom") val dateFrom: String,
  @JsonName("dateTo") val dateTo: String,
  @JsonName("comment") val comment: String
)
