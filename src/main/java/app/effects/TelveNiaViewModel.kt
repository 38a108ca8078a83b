/*
 * Configures the change-amount middleware base for the calculator screen. It adds no logic and
 * fixes the calculation type to TRANSFER, the label to "TelveNiaScreen" and doNotInterceptMe to
 * true.
 */
package app.effects

import app.calculator.ChangeAmountMiddleware
import app.error.ErrorHandler
import app.duration.EventDurationController
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.Amplitude3
import app.screen.ScreenActions
import strings.StringProvider
import app.transfer2.TransferRepository
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.TelveNiaState

/**
 * The first five base arguments are positional: repository, schedulers, error handler, analytics
 * and the account block. The rest go by name, so eventDurationController can sit fifth in this
 * constructor but reach the base last. The label matches TelveNiaMiddleware's.
 */
class TelveNiaViewModel(
    repository: TransferRepository,
    schedulers: SchedulersProvider,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    eventDurationController: EventDurationController,
    cleverTapAnalytics: AccountBlock,
    stringProvider: StringProvider,
    amplitudeAnalytics: Amplitude3
) : ChangeAmountMiddleware<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget>(
    repository,
    schedulers,
    appErrorHandler,
    analytics,
    cleverTapAnalytics,
    label = "TelveNiaScreen",
    stringProvider = stringProvider,
    doNotInterceptMe = true,
    amplitudeAnalytics = amplitudeAnalytics,
    calculatorType = Amplitude3.CalculationType.TRANSFER,
    eventDurationController = eventDurationController
)
