/*
 * Binds the shared tracking middleware to the pre-calculation screen's state, event and navigation
 * types and reports under the name "PreCalcScreen".
 */
package app.effects

import app.calculator.TrackingMiddleware
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState

class PreCalcScreenFeature(
    analytics: ScreenActions,
    amplitude: AmplitudeAnalytics
) : TrackingMiddleware<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation>(
    analytics,
    amplitude,
    "PreCalcScreen"
)
