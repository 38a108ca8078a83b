/*
 * Binds the converter's reducer and middlewares into an MviStore typed on ChangePreCalcState,
 * ChangeAction, Event and ChangePreCalcNavigationCommand.
 */
package app.converter.mvi

import app.mvi.MviStore
import schedulers.SchedulersProvider
import exchange.precalc.AnalyticsMiddleware
import exchange.precalc.ChangeAmountMiddleware
import exchange.precalc.SaveStateMiddleware
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState

/**
 * Each store constructs its own AmountReducer, which holds no fields, and setOf keeps the listed
 * middleware order when iterated.
 */
class ConverterStore(
    schedulersProvider: SchedulersProvider,
    initialState: ChangePreCalcState,
    amountChangedMiddleware: ChangeAmountMiddleware,
    onProceedMiddleware: SaveStateMiddleware,
    analyticsMiddleware: AnalyticsMiddleware
) : MviStore<ChangePreCalcState, ChangeAction, app.mvi.Event, payment.changeprecalc.ChangePreCalcNavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = AmountReducer(),
    middlewares = setOf(
        amountChangedMiddleware,
        onProceedMiddleware,
        analyticsMiddleware
    ),
    initialState = initialState
)
