/*
 * Connects goal-currency creation to navigation: back exits the router, and navigation effects
 * from the store open the success screen or the unavailable screen.
 */
package app.calneto

import app.di7.AppComponent
import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.calneto.di.CreateCurrencyStore
import app.navigation.screens.GoalCreateCurrencyUnavailableScreen
import app.navigation.screens.EvvoZoScreen
import mvi.BasePresenter

internal class GoalCreateCurrencyPresenter(
    private val router: AppComponent,
    store: CreateCurrencyStore,
) : BasePresenter<
        GoalCreateCurrencyState,
        GoalEvent,
        CreateGoalResult,
        GoalNavigationEffect,
        >(
        store = store,
) {

    /**
     * Exits through the router and returns true so the press is reported as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(
        navigationCommand: GoalNavigationEffect,
    ) {
        // Success carries the created goal into EvvoZoScreen, while Dismiss opens the unavailable
        // screen instead of exiting.
        when (navigationCommand) {
            is GoalNavigationEffect.GoShowSuccess -> {
                router.navigateTo(
                    screen = EvvoZoScreen(
                        goal = navigationCommand.goal,
                    )
                )
            }
            is GoalNavigationEffect.Dismiss -> {
                router.navigateTo(
                    screen = GoalCreateCurrencyUnavailableScreen,
                )
            }
        }
    }
}
