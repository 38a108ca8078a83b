/*
 * Pairs a clarification code with its answer data; toClarificationInfo builds it from the imported
 * types.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class QuestionnaireClarificationInfoDto(
    @SerializedName("code")
    val code: String,
    @SerializedName("clarificationData")
    val clarificationData: QuestionnaireClarificationDataDto
)
