package currencydialog

import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectState
import app.currency.ui.DismissAction
import app.currency.ui.ScrollAction
import app.di7.AppComponent
import currency.CurrencyStore
import mvi.BasePresenter

/**
 * Presenter of the currency select dialog: the store picks countries and currencies, and a
 * Dismiss (or the close button, or back) closes the dialog.
 */
class CurrencySelectDialogViewModel(
    store: CurrencyStore,
    private val router: AppComponent,
) : BasePresenter<CurrencySelectState, CurrencySelectAction, ScrollAction, DismissAction>(store) {

    fun close() = router.exit()

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: DismissAction) {
        when (navigationCommand) {
            DismissAction.Dismiss -> router.exit()
        }
    }
}
