package app.payments.data

import al.c_2

/**
 * Pairs a clarification code with the answers given for it.
 */
data class QuestionnaireClarificationInfoDto(
    @c_2("code")
    val code: String,
    @c_2("clarificationData")
    val clarificationData: QuestionnaireClarificationDataDto
)
