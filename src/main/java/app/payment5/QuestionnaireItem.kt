/*
 * A translated question, its predefined answers and the optional chosen answer id.
 */
package app.payment5

import app.payments3.TextTranslation

data class QuestionnaireItem(
    val id: Long,
    val question: TextTranslation,
    val answers: List<PredefinedAnswerItem>,
    val selectedAnswerId: Long?,
)
