/*
 * Defines every action the questionnaire screen's MVI flow can dispatch. These cover start, answer
 * and question selection, custom-text edits, the confirm request and its success or failure, and
 * error-screen clicks, with completion kept in a nested terminal group.
 */
package questionnaire

import app.error.ErrorClickAction
import app.error.ErrorMessage
import app.error.SecondaryErrorClickAction
import app.mvi.Action
import com.zallavo.ui.widget.InputField.State

internal sealed class QuestionnaireAction : Action {

    object Started : QuestionnaireAction()

    data class OnAnswerSelect(val questionId: Long, val answerId: Long) : QuestionnaireAction()

    data class OnQuestionSelect(val id: Long) : QuestionnaireAction()

    data class OnCustomAnswerChanged(val id: Long, val state: State) : QuestionnaireAction()

    data object OnConfirm : QuestionnaireAction()

    data object OnConfirmSuccess : QuestionnaireAction()

    data class OnConfirmFailed(val error: ErrorMessage) : QuestionnaireAction()

    /**
     * Also implements SecondaryErrorClickAction, so it can be handled wherever that interface is
     * expected.
     */
    data object OnSecondaryErrorClicked : QuestionnaireAction(), SecondaryErrorClickAction

    data object OnErrorClicked : QuestionnaireAction(), ErrorClickAction

    /**
     * Terminal actions get their own sealed subclass so they can be matched apart from the rest.
     */
    sealed class TerminalAction : QuestionnaireAction() {

        object Completed : TerminalAction()
    }
}
