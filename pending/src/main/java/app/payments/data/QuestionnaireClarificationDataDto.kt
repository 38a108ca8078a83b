package app.payments.data

import al.c_2

/**
 * The answers list may be empty; its order follows the list it was mapped from.
 */
data class QuestionnaireClarificationDataDto(
    @c_2("answers")
    val answers: List<ClientAnswerItemDto>
)
