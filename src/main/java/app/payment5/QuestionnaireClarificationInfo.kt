/*
 * Groups the client's answer items under a single code string.
 */
package app.payment5

data class QuestionnaireClarificationInfo(
    val code: String,
    val answers: List<ClientAnswerItem>
)
