/*
 * Turns dark-mode effects into router calls for any view state type: both a back press and a
 * Dismissed effect leave the screen through router.exit().
 */
package app.presentation.changedarkmode

import app.di7.AppComponent
import app.mvi.MviStore
import mvi.BasePresenter
import app.settings.theme.DarkModeAction
import app.settings.theme.DarkModeEffect

open class BaseChangeDarkModeNavigator<S : app.mvi.ViewState>(
    private val router: AppComponent,
    store: MviStore<S, DarkModeAction, app.mvi.Event, DarkModeEffect>,
) : BasePresenter<S, DarkModeAction, app.mvi.Event, DarkModeEffect>(store) {

    /**
     * Exits via the router and returns true, so the back press counts as handled here.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: DarkModeEffect) {
        when (navigationCommand) {
            is DarkModeEffect.Dismissed -> router.exit()
        }
    }
}
