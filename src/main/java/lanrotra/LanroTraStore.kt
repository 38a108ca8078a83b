/*
 * Drives navigation for the LanroTra screen on top of the view model it wraps: back returns to the
 * dashboard, and each TransferOutcome the base presenter hands to handleNavigation picks a
 * destination.
 */
package lanrotra

import app.goal.result.LanroTraState
import app.goal.result.GoalOutcome
import app.goal.result.TransferOutcome
import goalclosestore.LanroTraViewModel
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen

class LanroTraStore(
    private val router: AppComponent,
    store: LanroTraViewModel,
) : BasePresenter<
    LanroTraState,
    GoalOutcome,
    app.mvi.Event,
    TransferOutcome,
    >(store) {

    override fun onBackPressed(): Boolean {
        router.backTo(screen = DashboardScreen())
        return true
    }

    override fun handleNavigation(navigationCommand: TransferOutcome) {
        // StartedOutcome goes back to the dashboard, the same target as the back button, while
        // FinishedOutcome opens the chat executor screen.
        when (navigationCommand) {
            is TransferOutcome.StartedOutcome -> {
                router.backTo(screen = DashboardScreen())
            }
            is TransferOutcome.FinishedOutcome -> {
                router.navigateTo(screen = ChatExecutorScreen())
            }
        }
    }
}
