/*
 * Presenter for the goal-edit screen that turns each GoalEditEffect into router navigation and
 * handles back by exiting. Effects that carry a goal pass it to the next screen, and EditComment
 * and EditName open the same text screen in different modes.
 */
package app.goaledit

import app.di7.AppComponent
import app.goal.result.LanroTraState
import app.goal.state.GoalEditTextState
import app.goaledit.model.GoalEditEffect
import app.goaledit.model.GoalEditEvent
import app.goaledit.model.GoalEditIntent
import app.goaledit.model.GoalEditState
import mvi.BasePresenter
import app.navigation.screens.TordaNiaConfirmationScreen
import app.navigation.screens.LanroTraScreen
import app.navigation.screens.TordaNiaScreen
import app.navigation.screens.GoalEditTextScreen
import app.reducer.GoalEditStore

class GoalEditPresenter(
    private val router: AppComponent,
    store: GoalEditStore
) : BasePresenter<GoalEditState, GoalEditIntent, GoalEditEvent, GoalEditEffect>(store) {

    /**
     * Exits through the router and returns true for every back press.
     */
    override fun onBackPressed(): Boolean {
        router.exit()

        return true
    }

    /**
     * Close opens TordaNiaScreen with the goal, CloseConfirmation opens the confirmation screen
     * object, and CloseSuccess opens LanroTraScreen with a Success result marked fundsTransferred
     * = false.
     */
    override fun handleNavigation(navigationCommand: GoalEditEffect) {
        when (navigationCommand) {
            is GoalEditEffect.EditComment -> router.navigateTo(
                GoalEditTextScreen(
                    goal = navigationCommand.goal,
                    mode = GoalEditTextState.EditMode.COMMENT
                )
            )

            is GoalEditEffect.EditName -> router.navigateTo(
                GoalEditTextScreen(
                    goal = navigationCommand.goal,
                    mode = GoalEditTextState.EditMode.NAME
                )
            )

            is GoalEditEffect.Close -> router.navigateTo(
                TordaNiaScreen(
                    goal = navigationCommand.goal
                )
            )

            is GoalEditEffect.CloseConfirmation -> router.navigateTo(TordaNiaConfirmationScreen)

            is GoalEditEffect.CloseSuccess -> router.navigateTo(
                LanroTraScreen(
                    result = LanroTraState.CloseResult.Success(navigationCommand.goal, fundsTransferred = false)
                )
            )
        }
    }
}
