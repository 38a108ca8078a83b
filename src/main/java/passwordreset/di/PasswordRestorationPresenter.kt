/*
 * Presenter for password restoration that turns navigation commands from the PasswordInputStore
 * into router calls.
 */
package passwordreset.di

import account.lock.BlockReason
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.CanNotProceedScreen
import app.navigation.screens.SetNewPasswordSuccessScreen
import app.zenralor.state.NavigationAction
import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.ViewEvent
import strings.StringProvider
import zenralor.PasswordInputStore

class PasswordRestorationPresenter(
    private val router: AppComponent,
    store: PasswordInputStore,
    private val stringProvider: StringProvider
) : BasePresenter<PasswordRestorationState, ViewEvent, app.mvi.Event, NavigationAction>(store) {

    /**
     * When true, the router goes back with a null target. When false, it exits the current screen.
     */
    fun navigate(isSingleStart: Boolean) {
        when (isSingleStart) {
            true -> router.backTo(null)
            false -> router.exit()
        }
    }

    /**
     * Both branches use replaceScreen, so the restoration screen is swapped out rather than
     * stacked under the next one.
     */
    override fun handleNavigation(navigationCommand: NavigationAction) {
        when (navigationCommand) {
            is NavigationAction.NavigateToSuccess -> router.replaceScreen(
                SetNewPasswordSuccessScreen(
                    navigationCommand.authToken,
                    stringProvider
                )
            )
            // Despite its name, NavigateBack does not go back. It replaces the screen with a
            // can-not-proceed screen carrying PASSWORD_RESET_FAIL.
            NavigationAction.NavigateBack -> router.replaceScreen(CanNotProceedScreen(BlockReason.PASSWORD_RESET_FAIL))
        }
    }
}
