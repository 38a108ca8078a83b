/*
 * Promo command carrying a new dashboard state into the pre-calc flow.
 */
package app.transfer.calc

import app.accounts.DashboardState

data class OnPreCalcDashboardStateChanged(val state: DashboardState) : PreCalcPromoCommand
