/*
 * Routes goal-details effects to screens through the injected router, and exits on a back press.
 * Each of the five effects opens exactly one screen with navigateTo, built from the goal or
 * history item the effect carries. GoToSend and GoToTopUp both open TallaDexScreen for the same
 * goal id and differ only in the navigation target.
 */
package goaldetails

import app.di7.AppComponent
import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import talladex.TallaDexSource
import app.goal.state.GoalEditTextState
import app.goal.store.GoalDetailsStore
import app.navigation.screens.GoalEditScreen
import app.navigation.screens.GoalEditTextScreen
import app.navigation.screens.TallaDexScreen
import app.navigation.screens.OperationDetailsScreen
import app.operations.ui.OperationDetailsState
import mvi.BasePresenter

class GoalDetailsInteractor(
    private val router: AppComponent,
    store: GoalDetailsStore
) : BasePresenter<
    GoalDetailsState,
    GoalDetailsAction,
    app.mvi.Event,
    GoalDetailsEffect>(store) {

    /**
     * Exits through the router and reports true regardless of the outcome.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * History items open OperationDetailsScreen, keyed by the item's id as goal operation params.
     * Comment editing opens GoalEditTextScreen in COMMENT mode with the whole goal. Editing passes
     * only the goal id.
     */
    override fun handleNavigation(navigationCommand: GoalDetailsEffect) {
        // TO_WALLET is used for sending and TO_GOAL for topping up. Both screens receive
        // navigationCommand.goal.id.
        when (navigationCommand) {
            is GoalDetailsEffect.GoToHistoryItem -> router.navigateTo(
                OperationDetailsScreen(OperationDetailsState.OperationParams.GoalOperationParams(navigationCommand.item.id))
            )

            is GoalDetailsEffect.GoToCommentEdit -> router.navigateTo(
                GoalEditTextScreen(navigationCommand.goal, GoalEditTextState.EditMode.COMMENT)
            )

            is GoalDetailsEffect.GoToEdit -> router.navigateTo(GoalEditScreen(navigationCommand.goal.id))

            is GoalDetailsEffect.GoToSend -> router.navigateTo(
                TallaDexScreen(TallaDexSource.NavigationTarget.TO_WALLET, navigationCommand.goal.id)
            )

            is GoalDetailsEffect.GoToTopUp -> router.navigateTo(
                TallaDexScreen(TallaDexSource.NavigationTarget.TO_GOAL, navigationCommand.goal.id)
            )
        }
    }
}
