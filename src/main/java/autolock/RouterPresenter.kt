/*
 * Turns the store's navigation commands into router calls, and Close goes through the same back
 * handling as the system back button.
 */
package autolock

import model.AutolockAction
import model.NavigationCommand
import app.mvi.MviStore
import app.di7.AppComponent
import mvi.BasePresenter

open class RouterPresenter<S : app.mvi.ViewState>(
    private val router: AppComponent,
    store: MviStore<S, AutolockAction, app.mvi.Event, NavigationCommand>,
) : BasePresenter<S, AutolockAction, app.mvi.Event, NavigationCommand>(
    store,
) {

    /**
     * Always reports the back press as handled, after asking the router to exit.
     */
    override fun onBackPressed(): Boolean =
        true
            .also {
                router.exit()
            }

    override fun handleNavigation(navigationCommand: NavigationCommand) {
        when (navigationCommand) {
            NavigationCommand.Close -> onBackPressed()
        }
    }
}
