package app.transfer.calc

import app.mvi.Action as Action2

sealed interface CalcScreenAction : Action2 {
    /**
     * Screen lifecycle events are nested here, apart from the button actions.
     */
    sealed class ScreenEvent : CalcScreenAction {
        data object CalculationScreenViewed : ScreenEvent()
    }
}
