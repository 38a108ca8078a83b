/*
 * Sends both the back key and the Back navigation command to router.exit(), whatever view-state
 * type the store carries.
 */
package changelanguage

import app.di7.AppComponent
import app.mvi.MviStore
import language.ChangeLanguageEvent
import app.mvi.Action
import language.NavigationCommand
import mvi.BasePresenter

open class ChangeLanguagePresenter<S : app.mvi.ViewState>(
    private val router: AppComponent,
    store: MviStore<S, Action, ChangeLanguageEvent, NavigationCommand>,
) : BasePresenter<S, Action, ChangeLanguageEvent, NavigationCommand>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true reports the back press as handled once the router has exited.
        return true
    }

    override fun handleNavigation(data: NavigationCommand) {
        when (data) {
            is NavigationCommand.Back -> router.exit()
        }
    }
}
