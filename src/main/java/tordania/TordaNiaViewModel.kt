/*
 * Goal close screen presenter. Back exits, and each store navigation command either replaces this
 * screen with a LanroTra result or exits.
 */
package tordania

import app.di7.AppComponent
import app.goal.result.LanroTraState
import app.navigation.screens.LanroTraScreen
import app.state3.Action2
import app.state3.CloseState
import app.state3.GoalState
import app.state3.TordaNiaState
import exchange.store.ExchangeStore
import mvi.BasePresenter

/**
 * The goal close screen's presenter: a finished close replaces this screen by its result
 * (LanroTra), "not now" leaves it.
 */
class TordaNiaViewModel(
    private val router: AppComponent,
    store: ExchangeStore
) : BasePresenter<TordaNiaState, Action2, CloseState, GoalState>(store) {

    /**
     * Back is always consumed here and leaves through the router.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Replacing the screen, rather than adding one, means back from the result does not return
     * here.
     */
    override fun handleNavigation(navigationCommand: GoalState) {
        when (navigationCommand) {
            is GoalState.GoShowSuccess -> router.replaceScreen(
                LanroTraScreen(LanroTraState.CloseResult.Success(navigationCommand.goal, fundsTransferred = true))
            )
            GoalState.GoShowFailed -> router.replaceScreen(LanroTraScreen(LanroTraState.CloseResult.RejectedResult))
            GoalState.GoShowEmpty -> router.replaceScreen(LanroTraScreen(LanroTraState.CloseResult.UnchangedResult))
            // Requested shows no result and simply leaves the screen.
            GoalState.GoShowRequested -> router.exit()
        }
    }
}
