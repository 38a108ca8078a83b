/*
 * Holds the client answers written under the JSON key answers.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class QuestionnaireClarificationDataDto(
    @SerializedName("answers")
    val answers: List<ClientAnswerItemDto>
)
