package app.effects

import app.duration.EventDurationController
import app.calculator.PrecalcMiddleware
import app.error.ErrorHandler
import app.screen.ScreenActions
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.TelveNiaState
import app.transfer2.TransferRepository

/**
 * Binds PrecalcMiddleware (the build's PreCalcSubmitProcessor) to the calculator types. The last positional argument is the screen
 * name, "TelveNiaScreen".
 */
class TelveNiaMiddleware(
    repository: TransferRepository,
    errorHandler: ErrorHandler,
    eventDurationController: EventDurationController,
    c2cAnalyticsProvider: ScreenActions
) : PrecalcMiddleware<TelveNiaState,
    CalcScreenAction, PreCalcEffect, CalcNavigationTarget>(
        repository,
        errorHandler,
        eventDurationController = eventDurationController,
        c2cAnalyticsProvider = c2cAnalyticsProvider,
        label = "TelveNiaScreen"
    )
