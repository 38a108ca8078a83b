/*
 * Gson model of one client answer, linking a question id to an answer id and its text.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class ClientAnswerItemDto(
    @SerializedName("questionId")
    val questionId: Long,
    @SerializedName("answerId")
    val answerId: Long,
    @SerializedName("answerText")
    val answerText: String,
)
