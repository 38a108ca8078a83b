/*
 * Handles the statement screen's back press and dialog actions by driving the AppComponent router.
 */
package app.statement

import app.di7.AppComponent
import app.navigation.screens.SomethingWentWrongScreen
import app.navigation.screens.StatementRequestSuccessScreen
import mvi.BasePresenter
import app.residence.di.ResidenceStore
import statement.StatementAction
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementState

class StatementNavigationHandler(
    private val router: AppComponent,
    store: ResidenceStore
) : BasePresenter<StatementState, StatementAction, StatementErrorBase, StatementDialogAction>(store) {

    /**
     * Back is always consumed here: the router exits the screen and true is returned.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: StatementDialogAction) {
        when(navigationCommand){
            StatementDialogAction.StatementDialogShow -> router.navigateTo(SomethingWentWrongScreen())
            // Show pushes the error screen, while Hide replaces the current screen with the
            // success screen, so going back skips the statement screen.
            StatementDialogAction.StatementDialogHide -> router.replaceScreen(StatementRequestSuccessScreen)
        }
    }
}
