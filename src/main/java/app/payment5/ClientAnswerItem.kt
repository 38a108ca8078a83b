/*
 * Holds one client answer: question id, chosen answer id and text.
 */
package app.payment5

data class ClientAnswerItem(
    val questionId: Long,
    val answerId: Long,
    val answerText: String
)
