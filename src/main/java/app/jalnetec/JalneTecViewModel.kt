/*
 * JalneTec dialog view model in which both the back press and CloseAction leave the screen through
 * router.exit().
 */
package app.jalnetec

import country.JalneTecAction
import country.JalneTecState
import app.di7.AppComponent
import mvi.BasePresenter
import app.statement.store.StatementStore

class JalneTecViewModel(store: StatementStore, private val router: AppComponent) : BasePresenter<JalneTecState, country.ProceedAction, app.mvi.Event, JalneTecAction>(store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true reports the back press as handled once the exit has been requested.
        return true
    }

    override fun handleNavigation(navigationCommand: JalneTecAction) {
        when (navigationCommand) {
            JalneTecAction.CloseAction -> router.exit()
        }
    }
}
