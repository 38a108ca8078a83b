/*
 * Presenter for PIN entry, backed by a ChangePinStore. It turns the store's VerifyResult
 * navigation output into router calls.
 */
package app.cardpin.di

import mvi.BasePresenter
import app.changepin.ChangePinStore
import app.mvi.NavigationCommand
import app.cardpin.state.CardChangePinCodeState
import app.cardpin.state.VerifyResult
import app.di7.AppComponent
import app.navigation.screens.CardChangePinSuccessScreen

class CardChangePinCodeViewModel(
    store: ChangePinStore,
    private val router: AppComponent
) : BasePresenter<
        CardChangePinCodeState,
        app.cardpin.state.PinEvent,
        app.mvi.Event,
        VerifyResult>(
    store
) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Every navigation command from the base class is passed on to handleNavigationCommand.
     */
    override fun handleNavigation(navigationCommand: VerifyResult) {
        handleNavigationCommand(navigationCommand as VerifyResult)
    }

    protected fun handleNavigationCommand(navigationCommand: VerifyResult) {
        // Only VerifySuccess is handled. It calls replaceScreen with CardChangePinSuccessScreen
        // rather than pushing that screen on top.
        when (navigationCommand) {
            VerifyResult.VerifySuccess -> router.replaceScreen(CardChangePinSuccessScreen)
        }
    }
}
