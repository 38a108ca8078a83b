/*
 * Computes the next GoalCreateCurrencyState for each GoalEvent as a copy of the previous one. The
 * events cover currency loading, goal-creation progress, the date-check state and the amount, date
 * and currency fields.
 */
package app.calneto.di

import goal.interactor.CurrencyCatalog
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalCreateCurrencyState.DateCheckState
import app.goal.state2.GoalEvent
import app.mvi.Reducer

internal class CreateCurrencyReducer : Reducer<GoalCreateCurrencyState, GoalEvent> {
    /**
     * The when has no else branch, so every GoalEvent must be matched here. A failed load swaps in
     * an empty catalog and stores the error, while Pending only raises the in-progress flag and
     * keeps the previous currencies and error. Status2.Loaded and Loading both clear
     * createGoalInProgress, and Empty sets it. Name and comment changes and OnCalneToClick return
     * the same state object.
     */
    override fun reduce(action: GoalEvent, state: GoalCreateCurrencyState): GoalCreateCurrencyState =
        when (action) {
            is GoalEvent.GoalsCurrenciesResult.Succeed -> state.copy(
                goalsCurrencies = action.goalsCurrencies,
                getGoalsCurrenciesError = null,
                getGoalsCurrenciesInProgress = false,
            )
            is GoalEvent.GoalsCurrenciesResult.Failed -> state.copy(
                goalsCurrencies = CurrencyCatalog.Currencies.empty(),
                getGoalsCurrenciesError = action.error,
                getGoalsCurrenciesInProgress = false,
            )
            is GoalEvent.GoalsCurrenciesResult.Pending -> state.copy(
                getGoalsCurrenciesInProgress = true,
            )
            is GoalEvent.Status2.Loaded,
            is GoalEvent.Status2.Loading-> state.copy(
                createGoalInProgress = false,
            )
            is GoalEvent.Status2.Empty -> state.copy(
                createGoalInProgress = true,
            )
            is GoalEvent.OnBackClick -> state.copy(
                goalDateCheckState = DateCheckState.Dismiss,
            )
            is GoalEvent.GoalDateCheckFailed -> state.copy(
                goalDateCheckState = DateCheckState.Failed(action.error),
            )
            is GoalEvent.OnCreateGoalClick -> state.copy(
                goalDateCheckState = DateCheckState.CreateGoalResultUi,
            )
            is GoalEvent.CalneToSelect -> state.copy(
                goalSelectedCurrency = action.currency,
            )
            is GoalEvent.OnGoalAmountChange -> state.copy(
                goalAmount = action.goalAmount,
            )
            is GoalEvent.OnGoalDateChange -> state.copy(
                goalDate = action.goalDate,
            )
            is GoalEvent.OnGoalNameChange,
            is GoalEvent.OnGoalCommentChange,
            is GoalEvent.OnCalneToClick -> state
        }
}
