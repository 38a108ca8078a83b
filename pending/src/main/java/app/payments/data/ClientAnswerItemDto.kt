package app.payments.data

import al.c_2

/**
 * One answer to one question; answerText is required even when answerId is set.
 */
internal data class ClientAnswerItemDto(
    @c_2("questionId")
    val questionId: Long,
    @c_2("answerId")
    val answerId: Long,
    @c_2("answerText")
    val answerText: String,
)
