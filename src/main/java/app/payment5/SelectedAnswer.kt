/*
 * Returns the first answer matching selectedAnswerId, or null if unset or unmatched.
 */
package app.payment5

fun QuestionnaireItem.selectedAnswer(): PredefinedAnswerItem? {
    for (answer in answers) {
        if (selectedAnswerId != null && answer.id == selectedAnswerId) {
            return answer
        }
    }
    return null
}
