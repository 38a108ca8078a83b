/*
 * Converts imported questionnaire clarification types into the Gson DTOs of this package, copying
 * each field one to one.
 */
package app.payments.data

import app.payment5.ClientAnswerItem as ClientAnswer
import app.payment5.QuestionnaireClarificationInfo as QuestionnaireClarification

fun ClientAnswer.toAnswerDto(): ClientAnswerItemDto {
    return ClientAnswerItemDto(
        questionId = questionId,
        answerId = answerId,
        answerText = answerText,
    )
}

/**
 * Wraps the mapped answers in a data object, keeping their order; an empty answers list gives an
 * empty list.
 */
fun QuestionnaireClarification.toClarificationInfo(): QuestionnaireClarificationInfoDto {
    return QuestionnaireClarificationInfoDto(
        code = code,
        clarificationData = QuestionnaireClarificationDataDto(
            answers = answers.map { it.toAnswerDto() }
        )
    )
}
