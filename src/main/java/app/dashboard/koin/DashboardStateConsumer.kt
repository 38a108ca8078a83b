/*
 * Declares a single-method callback that receives a DashboardState value.
 */
package app.dashboard.koin

import app.accounts.DashboardState

interface DashboardStateConsumer {
    fun accept(state: DashboardState)
}
