/*
 * Drives the receipt screen on top of BasePresenter and the details store, mapping its effects to
 * navigation on AppComponent.
 */
package app.receipt3

import app.di7.AppComponent
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState
import mvi.BasePresenter
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen
import app.receipt4.ReceiptDetailsStore

class ReceiptPresenter(
    store: ReceiptDetailsStore,
    private val router: AppComponent
) : BasePresenter<ReceiptScreenState, ReceiptAction, PdfEvent, ReceiptEffect>(store) {

    init {
        dispatch(ReceiptAction.Refresh)
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as handled here.
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: ReceiptEffect) {
        when (navigationCommand) {
            // Replaces the whole stack with the dashboard, whereas the back button only exits the
            // current screen.
            ReceiptEffect.NavigateBack -> router.newRootScreen(DashboardScreen())
            ReceiptEffect.ShareReceipt -> router.navigateTo(ChatExecutorScreen())
        }
    }
}
