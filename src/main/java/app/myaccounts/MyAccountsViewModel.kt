/*
 * Presenter for My Accounts whose only behaviour of its own is back handling, which it hands to
 * the injected AppComponent.
 */
package app.myaccounts

import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import mvi.BasePresenter
import app.di7.AppComponent
import app.sytarex.SytaRexFeature

class MyAccountsViewModel(
    store: SytaRexFeature,
    private val router: AppComponent,
) : BasePresenter<AccountsState, AccountsEvent, AccountsSignal, Any>(store) {

    /**
     * Always returns true after calling router.exit().
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

}
