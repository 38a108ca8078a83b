/*
 * Lists the navigation commands the questionnaire emits: going to support, moving on with the
 * screen's Data and a payment status, or opening an answer dialog for one question.
 */
package questionnaire

import app.mvi.NavigationCommand
import app.payment5.PaymentStatus
import app.payment5.QuestionnaireItem
import questionnaire.QuestionnaireState.Data

internal sealed class QuestionnaireEffect : NavigationCommand {

    data object OnGoToSupport : QuestionnaireEffect()

    data class GoToNext(
        val data: Data,
        val status: PaymentStatus,
    ) : QuestionnaireEffect()

    data class ShowAnswerDialog(
        val question: QuestionnaireItem,
    ) : QuestionnaireEffect()
}
