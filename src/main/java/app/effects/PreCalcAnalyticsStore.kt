/*
 * Reuses TrackingMiddleware for the pre-calculation screen, handing it both analytics clients and
 * the fixed "PreCalcScreen" label, with no behaviour of its own.
 */
package app.effects

import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.calculator.TrackingMiddleware
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState

class PreCalcAnalyticsStore(analytics: ScreenActions,
                            amplitude: AmplitudeAnalytics) :
        TrackingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(analytics, amplitude, "PreCalcScreen")
