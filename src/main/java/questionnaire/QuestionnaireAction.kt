package questionnaire

import app.error.ErrorClickAction
import app.error.ErrorMessage
import app.error.SecondaryErrorClickAction
import app.mvi.Action as Action2
import com.zallavo.ui.widget.InputField.State

/**
 * Every action the questionnaire screen can dispatch. Completed under TerminalAction is the only
 * terminal one.
 */
internal sealed class QuestionnaireAction : Action2 {

    object Started : QuestionnaireAction()

    /**
     * Carries both ids because an answer id alone does not say which question it belongs to.
     */
    data class AnswerSelected(val questionId: Long, val answerId: Long) : QuestionnaireAction()

    data class QuestionSelected(val id: Long) : QuestionnaireAction()

    /**
     * Carries the whole input state, not just the text.
     */
    data class CustomAnswerChanged(val id: Long, val state: State) : QuestionnaireAction()

    data object ConfirmClicked : QuestionnaireAction()

    data object ConfirmSucceeded : QuestionnaireAction()

    data class ConfirmFailed(val error: ErrorMessage) : QuestionnaireAction()

    data object SecondaryErrorClicked : QuestionnaireAction(), SecondaryErrorClickAction

    data object ErrorClicked : QuestionnaireAction(), ErrorClickAction

    sealed class TerminalAction : QuestionnaireAction() {

        object Completed : TerminalAction()
    }
}
