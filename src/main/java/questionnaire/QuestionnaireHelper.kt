/*
 * Derives screen rows and the submit request from questionnaire state. canProceed gates
 * confirmation. buildItems turns each question into a spinner row, plus a text input when the
 * chosen answer is manual, and keeps earlier typed state. buildSubmitRequest maps each question's
 * selected answer into a client answer, reading manual text from the matching input row, and
 * throws if either is missing.
 */
package questionnaire

import app.dto.get
import app.payment5.AnswerType
import app.payment5.ClientAnswerItem as ClientAnswer
import app.payment5.QuestionnaireClarificationInfo
import app.payment5.selectedAnswer as findSelectedAnswer
import strings.StringProvider
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.ButtonSpinner.State as ButtonSpinnerState
import com.zallavo.ui.widget.InputField.State
import com.zallavo.wallet.R
import questionnaire.QuestionnaireState.QuestionItem

/**
 * True only when every question has a selectedAnswerId and no custom input row holds blank text;
 * with no questions and no inputs it returns true.
 */
internal fun QuestionnaireState.canProceed(): Boolean {
    if (data.questionnaireData.questions.any { it.selectedAnswerId == null }) {
        return false
    }
    return items.filterIsInstance<QuestionItem.CustomInput>()
        .none { it.state.text.isBlank() }
}

/**
 * The items parameter is the previous row list, used only to carry over existing custom input
 * state by question id, so typed text survives a rebuild.
 */
internal fun QuestionnaireState.Data.buildItems(
    items: List<QuestionItem>,
    stringProvider: StringProvider,
    language: String
): List<QuestionItem> {
    return questionnaireData.questions
        .flatMap { question ->
            val selected = question.findSelectedAnswer()
            items.filterIsInstance<QuestionItem.CustomInput>()
                .find { it.id == question.id }
                .let {
                    listOf(
                        QuestionItem.Spinner(
                            id = question.id,
                            state = ButtonSpinnerState(
                                button = ButtonState(
                                    title = selected?.answer?.get(language)
                                        ?: question.question.get(language),
                                    false
                                ),
                                isSelected = selected?.answer?.get(language) != null,
                                hint = question.question.get(language)
                            )
                        )
                    ) + when (selected?.type) {
                        AnswerType.MANUAL -> listOf(
                            QuestionItem.CustomInput(
                                id = question.id,
                                state = it?.state ?: State(
                                    label = stringProvider.getString(R.string.questionnaire_custom_input),
                                    "",
                                    true
                                )
                            )
                        )
                        else -> emptyList()
                    }
                }
        }
}

/**
 * Builds a payload with the fixed code QUESTIONNAIRE_REQUIRED and one answer per question, in
 * question order.
 */
internal fun QuestionnaireState.buildSubmitRequest(): QuestionnaireClarificationInfo {
    return QuestionnaireClarificationInfo(
        code = "QUESTIONNAIRE_REQUIRED",
        answers = data.questionnaireData.questions
            .map { question ->
                val answer = requireNotNull(question.findSelectedAnswer())
                ClientAnswer(
                    questionId = question.id,
                    answerId = answer.id,
                    answerText = when (answer.type) {
                        // These types send the answer's en text, whatever the screen language.
                        AnswerType.SELECT,
                        AnswerType.UNKNOWN -> answer.answer.en
                        // first throws NoSuchElementException if no CustomInput row carries this
                        // question's id.
                        AnswerType.MANUAL -> items
                            .filterIsInstance<QuestionItem.CustomInput>()
                            .first { it.id == question.id }
                            .state.text
                    }
                )
            }
    )
}
