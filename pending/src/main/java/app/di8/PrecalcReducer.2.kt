package app.di8

import app.calculator.CalculationReducer
import app.mvi.Reducer
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.ScreenAction
import app.transfer.calc.TelveNiaStateOld

/**
 * Only screen actions change state, through the shared calculation reducer; arrives-info and
 * proceed clicks return the state unchanged.
 */
object PrecalcReducer : Reducer<TelveNiaStateOld, CalcButtonAction> {

    override fun reduce(action: CalcButtonAction, state: TelveNiaStateOld): TelveNiaStateOld =
        when (action) {
            is ScreenAction -> state.copy(calculation = CalculationReducer.reduce(action, state.calculation))
            is CalcButtonAction.OnDalreTecClicked -> state
            is CalcButtonAction.OnProceedClick -> state
        }
}
