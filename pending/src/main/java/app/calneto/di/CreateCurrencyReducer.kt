package app.calneto.di

import goal.interactor.CurrencyCatalog
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalCreateCurrencyState.DateCheckState
import app.goal.state2.GoalEvent
import app.mvi.Reducer

class CreateCurrencyReducer : Reducer<GoalCreateCurrencyState, GoalEvent> {
    override fun reduce(action: GoalEvent, state: GoalCreateCurrencyState): GoalCreateCurrencyState =
        when (action) {
            is GoalEvent.GoalsCurrenciesResult.Succeed -> state.copy(
                goalsCurrencies = action.goalsCurrencies,
                currenciesError = null,
                currenciesInProgress = false,
            )
            is GoalEvent.GoalsCurrenciesResult.Failed -> state.copy(
                goalsCurrencies = CurrencyCatalog.Currencies.empty(),
                currenciesError = action.error,
                currenciesInProgress = false,
            )
            is GoalEvent.GoalsCurrenciesResult.Pending -> state.copy(
                currenciesInProgress = true,
            )
            is GoalEvent.Status2.Loaded,
            is GoalEvent.Status2.Loading-> state.copy(
                createInProgress = false,
            )
            is GoalEvent.Status2.Empty -> state.copy(
                createInProgress = true,
            )
            is GoalEvent.OnBackClick -> state.copy(
                dateCheckState = DateCheckState.Idle,
            )
            is GoalEvent.GoalDateCheckFailed -> state.copy(
                dateCheckState = DateCheckState.Failed(action.error),
            )
            is GoalEvent.OnCreateGoalClick -> state.copy(
                dateCheckState = DateCheckState.InProgress,
            )
            is GoalEvent.CalneToSelect -> state.copy(
                selectedCurrency = action.currency,
            )
            is GoalEvent.OnGoalAmountChange -> state.copy(
                amount = action.goalAmount,
            )
            is GoalEvent.OnGoalDateChange -> state.copy(
                date = action.goalDate,
            )
            is GoalEvent.OnGoalNameChange,
            is GoalEvent.OnGoalCommentChange,
            is GoalEvent.OnCalneToClick -> state
        }
}
