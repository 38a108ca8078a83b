/*
 * Specializes AccountsMiddleware for the pre-calculation screen's state, command, effect and
 * navigation types, adding no behavior of its own.
 */
package app.effects

import app.calculator.AccountsMiddleware
import app.screen.AccountSyncListener
import app.screen.ScreenActions
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState

/**
 * Both constructor arguments go to the superclass unchanged and in the same order.
 */
class AccountsAnalyticsEffects(
    accountsAnalyticsProvider: AccountSyncListener,
    analytics: ScreenActions
) : AccountsMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(accountsAnalyticsProvider, analytics)
