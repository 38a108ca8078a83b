/*
 * Presenter over BraneNoStore that turns navigation events into router calls: a back press always
 * calls router.exit() and reports itself handled by returning true, and GoToSuccess opens
 * CardActivationSuccessScreen with the event's cardPan.
 */
package app.braneno

import mvi.BasePresenter
import app.cardactivation.state.BraneNoState
import app.cardactivation.state.ConfirmationState
import app.cardactivation.state.KeypadAction
import app.cardactivation.state.NavigationEvent
import app.di7.AppComponent
import app.navigation.screens.CardActivationSuccessScreen
import ui.cardactivation.BraneNoStore

class BraneNoInteractor(
    private val router: AppComponent,
    store: BraneNoStore
) : BasePresenter<BraneNoState, KeypadAction, ConfirmationState, NavigationEvent>(
    store
) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NavigationEvent) {
        when (val command = navigationCommand) {
            is NavigationEvent.GoToSuccess -> router.navigateTo(CardActivationSuccessScreen(command.cardPan))

        }
    }
}
