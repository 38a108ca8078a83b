/*
 * Handles back presses and navigation effects for the goal-naming step. Back exits through the
 * router. A GoSetCurrency effect opens the currency screen and passes along the goal name and
 * comment, so the next step receives what was entered here.
 */
package app.presentation.goalcreatename

import app.di7.AppComponent
import goal.GoalChange
import goal.GoalCreateNameState
import goal.GoalEvent
import app.goal.name.CardStore
import app.navigation.screens.GoalCreateCurrencyScreen
import mvi.BasePresenter

class GoalCreateNameNavigator(
    private val router: AppComponent,
    store: CardStore,
) : BasePresenter<GoalCreateNameState, GoalEvent, app.mvi.Event, GoalChange>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: GoalChange) {
        when (navigationCommand) {
            is GoalChange.GoSetCurrency -> {
                // Both values come from the effect itself, not from the presenter's current state.
                val screen = GoalCreateCurrencyScreen(
                    goalName = navigationCommand.goalName,
                    goalComment = navigationCommand.goalComment,
                )
                // Uses navigateTo, not exit or replaceScreen, so the currency step opens from this
                // screen.
                router.navigateTo(screen)
            }
        }
    }
}
