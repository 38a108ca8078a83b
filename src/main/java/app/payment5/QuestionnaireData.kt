/*
 * Wraps the list of questions that make up one questionnaire.
 */
package app.payment5

data class QuestionnaireData(
    val questions: List<QuestionnaireItem>
)
