/*
 * Configures the shared amount-change middleware for the pre-calculation screen and adds no
 * behaviour of its own. The screen name is fixed to "PreCalcScreen" and the calculator type to
 * TRANSFER, and the remaining dependencies are passed straight through.
 */
package app.effects

import app.calculator.ChangeAmountMiddleware
import app.screen.AccountBlock
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.transfer2.TransferRepository as TransferCalcRepository
import app.error.ErrorHandler
import schedulers.SchedulersProvider
import strings.StringProvider
import app.duration.EventDurationController

/**
 * The first five arguments are positional and must match ChangeAmountMiddleware's order; the rest
 * are named. A null methodId is forwarded as given.
 */
class PreCalcEventFeature(
    repository: TransferCalcRepository,
    schedulers: SchedulersProvider,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    methodId: String?,
    eventDurationController: EventDurationController,
    cleverTapAnalytics: AccountBlock,
    stringProvider: StringProvider,
    amplitudeAnalytics: Amplitude3
) : ChangeAmountMiddleware<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation>(
    repository,
    schedulers,
    appErrorHandler,
    analytics,
    cleverTapAnalytics,
    "PreCalcScreen",
    methodId = methodId,
    stringProvider = stringProvider,
    amplitudeAnalytics = amplitudeAnalytics,
    calculatorType = Amplitude3.CalculationType.TRANSFER,
    eventDurationController = eventDurationController
)
