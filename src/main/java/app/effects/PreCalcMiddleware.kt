/*
 * Binds the pre-calculation middleware base to the promo state, command, effect and navigation
 * types, tagged with the label "PreCalcScreen".
 */
package app.effects

import app.calculator.PrecalcMiddleware
import app.duration.EventDurationController
import app.error.ErrorHandler
import app.screen.ScreenActions
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer2.TransferRepository

/**
 * No initial state is passed to the base. The duration controller, analytics and label go by name,
 * so their order here does not matter.
 */
class PreCalcMiddleware(
    repository: TransferRepository,
    errorHandler: ErrorHandler,
    eventDurationController: EventDurationController,
    c2cAnalyticsProvider: ScreenActions
) : PrecalcMiddleware<PreCalcState,
    PreCalcPromoCommand,
    PreCalcEffect,
    PreCalcPromoNavigation>(
        repository,
        errorHandler,
        eventDurationController = eventDurationController,
        c2cAnalyticsProvider = c2cAnalyticsProvider,
        label = "PreCalcScreen"
    )
