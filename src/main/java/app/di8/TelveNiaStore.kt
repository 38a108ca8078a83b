package app.di8

import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.TelveNiaState
import schedulers.SchedulersProvider

/**
 * Store of the transfer calculator screen (app.telvenia.TelveNiaPresenter): the calculation
 * reducer and the calculator middlewares that ServiceModule provides, from the given state.
 */
class TelveNiaStore(
    schedulersProvider: SchedulersProvider,
    reducer: Reducer<TelveNiaState, CalcScreenAction>,
    middlewares: Set<Middleware<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget>>,
    initialState: TelveNiaState
) : MviStore<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget>(
    schedulersProvider, reducer, middlewares, initialState
)
