package app.effects

import app.calculator.TrackingMiddleware
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.TelveNiaState

/**
 * Screen tracking for the transfer calculation screen, reported under the name
 * "TelveNiaScreen".
 */
class TelveNiaFeature(
    analytics: ScreenActions,
    amplitude: AmplitudeAnalytics
) : TrackingMiddleware<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget>(
    analytics,
    amplitude,
    "TelveNiaScreen"
)
