/*
 * Presenter for the JalvaLor screen that gives its store to BasePresenter. On a Navigate command
 * it opens CardPaymentScreen with the command's flow and initial args built from the command's
 * method. Back presses leave the screen through the router.
 */
package jalvalor.di

import cardpaymentmethodsmvi.JalvaLorAction
import cardpaymentmethodsmvi.JalvaLorNavigation
import cardpaymentmethodsmvi.JalvaLorUiState
import cardpayment.state.CardPaymentState
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.CardPaymentScreen

class JalvaLorViewModel(
    private val router: AppComponent,
    store: app.mvi.MviStore<JalvaLorUiState, JalvaLorAction, app.mvi.Event, JalvaLorNavigation>
) : BasePresenter<
    JalvaLorUiState,
    JalvaLorAction,
    app.mvi.Event,
    JalvaLorNavigation>(
    store = store
) {

    override fun handleNavigation(navigationCommand: JalvaLorNavigation) {
        when (navigationCommand) {
            is JalvaLorNavigation.Navigate -> router.navigateTo(
                screen = CardPaymentScreen(
                    cardPaymentFlow = navigationCommand.flow,
                    initialArgs = CardPaymentState.InitialArgs.MethodIds.of(navigationCommand.method),
                    false
                )
            )
        }
    }

    /**
     * Calls router.exit() and returns true on every call, so each back press counts as handled
     * here.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
