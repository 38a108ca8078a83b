/*
 * Closes the goal text editing screen through the router, either when a Completed result arrives
 * or when back is pressed.
 */
package app.goaledit2

import app.di7.AppComponent
import app.goal.state.GoalError
import app.goal.state.GoalEditTextState
import app.goal.state.GoalEvent
import app.goal.state.GoalResult
import mvi.BasePresenter
import app.qrcode.settings.SettingsStore

class GoalEditTextPresenter internal constructor(
    private val router: AppComponent,
    store: SettingsStore
) : BasePresenter<GoalEditTextState, GoalEvent, GoalError, GoalResult>(store) {
    
    /**
     * Completed is the only result handled here.
     */
    override fun handleNavigation(navigationCommand: GoalResult) {
        when (navigationCommand) {
            is GoalResult.Completed -> router.exit()
        }
    }

    /**
     * Exits before returning true, which tells the caller that the back press was handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
