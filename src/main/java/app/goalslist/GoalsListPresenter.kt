/*
 * Dispatches Initialize once, when the presenter is built, turns back presses into the Back
 * action, and maps each navigation command the store emits onto the router's exit or navigateTo.
 */
package app.goalslist

import app.di7.AppComponent
import app.init.InitStore
import app.navigation.screens.GoalCreateNameScreen
import app.navigation.screens.GoalDetailsScreen
import mvi.BasePresenter

/** The goals list's view model: starts the load and carries out the store's navigation. */
class GoalsListPresenter(
    private val router: AppComponent,
    store: InitStore,
) : BasePresenter<GoalsListState, GoalsListAction, app.mvi.Event, GoalsListNavigationCommand>(store) {

    init {
        dispatch(GoalsListAction.Initialize)
    }

    /**
     * Returning true claims the press; leaving the screen happens later, when the store's Back
     * command reaches handleNavigation.
     */
    override fun onBackPressed(): Boolean {
        dispatch(GoalsListAction.Back)
        return true
    }

    override fun handleNavigation(navigationCommand: GoalsListNavigationCommand) {
        when (navigationCommand) {
            GoalsListNavigationCommand.Back -> router.exit()
            is GoalsListNavigationCommand.ToGoal -> router.navigateTo(GoalDetailsScreen(navigationCommand.goal))
            GoalsListNavigationCommand.ToCreate -> router.navigateTo(GoalCreateNameScreen)
        }
    }
}
