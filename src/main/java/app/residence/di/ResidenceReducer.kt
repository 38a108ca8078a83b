/*
 * Pure reducer for the statement screen that maps each StatementAction to a copy of the state. It
 * tracks loading through initProgress, proceed availability through the selected period, and
 * submission through submitProgress.
 */
package app.residence.di

import app.mvi.Reducer
import app.payments3.RefreshMode
import statement.StatementAction
import statement.StatementState

class ResidenceReducer : Reducer<StatementState, StatementAction> {

    override fun reduce(action: StatementAction, state: StatementState): StatementState {
        return when (action) {
            is StatementAction.StatementFailAction.StatementIdle -> {
                // The same instance is returned, so the state does not change.
                state
            }
            is StatementAction.StatementFailAction.StatementLoading -> {
                state.copy(initProgress = RefreshMode.FULL)
            }
            is StatementAction.StatementFailAction.Success -> {
                // Success clears any earlier error and stores the loaded cardAccount.
                state.copy(initProgress = RefreshMode.NONE, error = null, cardAccount = action.cardAccount)
            }
            is StatementAction.StatementFailAction.Fail -> {
                // Fail records the error but keeps the previous cardAccount.
                state.copy(initProgress = RefreshMode.NONE, error = action.uiError)
            }
            is StatementAction.StatementFailAction.StatementEmpty -> {
                // Empty uses REFRESH rather than NONE, so the load indicator stays in its refresh
                // mode.
                state.copy(initProgress = RefreshMode.REFRESH)
            }
            is StatementAction.StatementPeriodAction.OnSelected -> {
                state
            }
            is StatementAction.StatementPeriodAction.StatementPeriodNone -> {
                // Proceed is disabled, but the previously selectedPeriod is kept.
                state.copy(isProceedAvailable = false)
            }
            is StatementAction.StatementPeriodAction.Translated -> {
                // Selecting a period is the only place that enables proceed.
                state.copy(selectedPeriod = action.period, isProceedAvailable = true)
            }

            is StatementAction.StatementCommentAction.StatementCommentNone -> {
                state.copy(submitProgress =  RefreshMode.NONE)
            }
            // Hide is matched as an object without is. It is the only comment action that sets
            // submitProgress to FULL. The other three reset it to NONE.
            StatementAction.StatementCommentAction.StatementCommentHide -> {
                state.copy(submitProgress =  RefreshMode.FULL)
            }
            is StatementAction.StatementCommentAction.OnClick -> {
                state.copy(submitProgress =  RefreshMode.NONE)
            }
            is StatementAction.StatementCommentAction.StatementCommentShow -> {
                state.copy(submitProgress =  RefreshMode.NONE)
            }
        }
    }

}
