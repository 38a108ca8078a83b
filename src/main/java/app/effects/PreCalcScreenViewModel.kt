/*
 * Binds the same pre-calculation middleware base to the repeat types, starting it from a state
 * taken from the legacy repeat state object.
 */
package app.effects

import app.calculator.PrecalcMiddleware
import app.error.ErrorHandler
import app.duration.EventDurationController
import app.screen.ScreenActions
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.transfer.calc.RepeatPreCalcStateOld
import app.transfer2.TransferRepository

/**
 * Only initState.details reaches the base, as the third positional argument. The label
 * "PreCalcScreen" equals the one in PreCalcMiddleware, so both screens share that label.
 */
class PreCalcScreenViewModel(
    repository: TransferRepository,
    errorHandler: ErrorHandler,
    initState: RepeatPreCalcStateOld,
    eventDurationController: EventDurationController,
    c2cAnalyticsProvider: ScreenActions
) : PrecalcMiddleware<RepeatPreCalcState,
    PreCalcViewEvent,
    PreCalcNavigationEffect,
    PreCalcSupportNavigation>(
    repository,
    errorHandler,
    initState.details,
    eventDurationController,
    c2cAnalyticsProvider,
    "PreCalcScreen"
)
