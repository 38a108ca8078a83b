/*
 * Navigation target for the dashboard. Its two optional values, a tab chosen by deeplink and
 * preset transfer details for the precalc tab, default to null and pass into DashboardState
 * unchanged.
 */
package app.navigation.screens

import app.accounts.DashboardState
import app.payments3.NavSection
import navigation.Screen
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import transfer2.TransferData

class DashboardScreen(
    private val selectedTabByDeeplink: NavSection? = null,
    private val presetDetailsForPrecalcTab: TransferData? = null,
) : Screen() {
    override fun createFragment(): DashboardFragment {
        return DashboardFragment.create(
            DashboardState(
                selectedTabByDeeplink = selectedTabByDeeplink,
                presetDetailsForPrecalcTab = presetDetailsForPrecalcTab,
            )
        )
    }
}
