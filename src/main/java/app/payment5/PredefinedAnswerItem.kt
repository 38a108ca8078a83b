package app.payment5

import app.payments3.TextTranslation

/**
 * Pairs an answer id and its AnswerType with a TextTranslation answer.
 */
data class PredefinedAnswerItem(
    val id: Long,
    val type: AnswerType,
    val answer: TextTranslation
)
