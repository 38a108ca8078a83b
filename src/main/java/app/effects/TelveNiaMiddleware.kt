package app.effects

import app.duration.EventDurationController
import app.error.ErrorHandler
import app.screen.ScreenActions
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.TelveNiaState
import app.transfer2.TransferRepository

/**
 * Binds PreCalcSubmitProcessor to the calculator types. The last positional argument is the screen
 * name, "TelveNiaScreen".
 */
class TelveNiaMiddleware(
    repository: TransferRepository,
    errorHandler: ErrorHandler,
    eventDurationController: EventDurationController,
    c2cAnalyticsProvider: ScreenActions
) : PreCalcSubmitProcessor<TelveNiaState,
    CalcScreenAction>(
        repository,
        errorHandler,
        eventDurationController,
        c2cAnalyticsProvider,
        "TelveNiaScreen"
    )
