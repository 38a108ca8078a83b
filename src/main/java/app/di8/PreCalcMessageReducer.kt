/*
 * Reduces message-screen events on the legacy repeat pre-calculation state: screen actions go
 * through CalculationReducer and the result is written back into the doubly nested calculation,
 * while message button clicks leave the state unchanged.
 */
package app.di8

import app.calculator.CalculationReducer
import app.mvi.Reducer
import app.transfer.calc.PreCalcMessageEvent
import app.transfer.calc.RepeatPreCalcStateOld
import app.transfer.calc.ScreenAction

internal object PreCalcMessageReducer : Reducer<RepeatPreCalcStateOld, PreCalcMessageEvent> {

    override fun reduce(action: PreCalcMessageEvent, state: RepeatPreCalcStateOld): RepeatPreCalcStateOld =
        when (action) {
            is ScreenAction -> state.copy(calculation = state.calculation.copy(calculation = CalculationReducer.reduce(action, state.calculation.calculation)))
            is PreCalcMessageEvent.OnMessageButtonClicked -> state
        }
}
