/*
 * Computes the next questionnaire state for each action without side effects. Answer and
 * custom-input changes update one question or item, matched by id. The confirm actions toggle the
 * processing flag and the full-screen error. Most branches end in refreshSubmitButton, which
 * rebuilds the item list from the data and recalculates the confirm button. The remaining actions
 * return the state unchanged.
 */
package app.questionnaire2

import app.error.toUiState
import app.mvi.Reducer
import language.AppLanguageProvider
import strings.StringProvider
import com.zallavo.ui.component.ErrorComponent.ErrorButtonType
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.ErrorComponent.ErrorState.ErrorContentState
import com.zallavo.ui.component.ErrorComponent.ErrorAction.Exist as RefreshClick
import com.zallavo.ui.component.ErrorComponent.ErrorButtonAction.Exist as CallSupportClick
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import questionnaire.QuestionnaireAction
import questionnaire.buildItems
import questionnaire.canProceed
import questionnaire.QuestionnaireState
import questionnaire.QuestionnaireState.QuestionItem

internal class QuestionnaireReducer(
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
) : Reducer<QuestionnaireState, QuestionnaireAction> {

  override fun reduce(action: QuestionnaireAction, state: QuestionnaireState): QuestionnaireState {
    return when (action) {
      // Started only refreshes, so the first render already has built items and a computed button
      // state.
      QuestionnaireAction.Started -> state.refreshSubmitButton()
      is QuestionnaireAction.OnAnswerSelect -> {
        state
            .copy(
                data = state.data.run {
                  copy(questionnaireData = questionnaireData.run {
                    copy(questions = questions.map {
                      // Only the question whose id matches gets the new answer. An unknown id
                      // leaves every question unchanged, but the button is still refreshed.
                      if (it.id == action.questionId) {
                        it.copy(selectedAnswerId = action.answerId)
                      } else {
                        it
                      }
                    })
                  })
                }
            )
            .refreshSubmitButton()
      }

      // Clearing the full-screen error here hides an earlier failure while the new submit is in
      // flight.
      QuestionnaireAction.OnConfirm ->
        state
            .copy(
                data = state.data.copy(isDataProcess = true),
                fullScreenError = ErrorState.NoErrorState
            )
            .refreshSubmitButton()

      is QuestionnaireAction.OnConfirmFailed ->
        state
            .copy(
                data = state.data.copy(isDataProcess = false),
                fullScreenError = action.error.toUiState().mapErrorComponent()
            )
            .refreshSubmitButton()

      QuestionnaireAction.OnConfirmSuccess ->
        state
            .copy(
                data = state.data.copy(isDataProcess = false),
                fullScreenError = ErrorState.NoErrorState
            )
            .refreshSubmitButton()

      is QuestionnaireAction.OnCustomAnswerChanged ->
        state
            .copy(
                items = state.items.map {
                  // Only custom-input items are matched, so an item of another type with the same
                  // id is left alone.
                  if (it is QuestionItem.CustomInputItem && it.id == action.id) {
                    it.copy(state = action.state)
                  } else {
                    it
                  }
                },
            )
            .refreshSubmitButton()

      is QuestionnaireAction.OnQuestionSelect -> state

      QuestionnaireAction.OnErrorClicked -> state
      QuestionnaireAction.OnSecondaryErrorClicked -> state
      is QuestionnaireAction.TerminalAction -> state
    }
  }

  /**
   * Only content errors get the retry and contact-support buttons, each with its title taken from
   * string resources and loading set to false. Any other error state comes back unchanged.
   */
  private fun ErrorState.mapErrorComponent(): ErrorState {
    if (this is ErrorContentState) {
      return copy(
          action =
          RefreshClick(
              type = ErrorButtonType.REFRESH,
              button =
              Button.State(
                  title = stringProvider.getString(R.string.accounts_history_retry),
                  loading = false,
              ),
          ),
          secondaryAction =
          CallSupportClick(
              type = ErrorButtonType.CALL_SUPPORT,
              button =
              Button.State(
                  title = stringProvider.getString(R.string.general_error_contact_support),
                  loading = false,
              ),
          ),
      )
    } else {
      return this
    }
  }

  /**
   * Items are rebuilt before canProceed is checked, so the enabled flag is computed from the fresh
   * items and not the previous ones.
   */
  private fun QuestionnaireState.refreshSubmitButton(): QuestionnaireState {
    val itemsState =
        copy(
            items = data.buildItems(
                items = items,
                stringProvider = stringProvider,
                language = appLanguageProvider.getLanguage()
            )
        )
    val canProceed = itemsState.canProceed()
    // Loading follows isDataProcess, so it is true from OnConfirm until OnConfirmSuccess or
    // OnConfirmFailed.
    return itemsState.copy(
        confirmButton =
        itemsState.confirmButton.copy(loading = itemsState.data.isDataProcess, enabled = canProceed)
    )
  }
}
