/*
 * Root action type for the calculation screen; sealing makes `when` checks over its subtypes
 * exhaustive.
 */
package app.transfer.calc

import app.mvi.Action

sealed interface CalcScreenAction : Action {
    sealed class ScreenEvent : CalcScreenAction {
        data object CalculationScreenViewed : ScreenEvent()
    }
}
