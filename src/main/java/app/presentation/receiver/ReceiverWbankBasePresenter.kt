/*
 * Presenter for Wbank receiver forms that sends all navigation and back handling to a
 * ReceiverWbankNavigator. The navigator is built once per presenter and is told that
 * ReceiverWbankFragment is the parent screen.
 */
package app.presentation.receiver

import app.di7.AppComponent
import app.mvi.MviStore
import mvi.BasePresenter
import app.receiver.state.IdentityDocument
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.AccountAction
import app.transfer3.TransferFormAction
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankFragment

open class ReceiverWbankBasePresenter<S : IdentityDocument, A : AccountAction>(
    store: MviStore<S, A, app.mvi.Event, TransferFormAction>,
    router: AppComponent,
    stringResources: StringProvider,
    dorraNexSource: ToggleSource
) : BasePresenter<S, A, app.mvi.Event, TransferFormAction>(store) {
    /**
     * The fragment class tells the promo-code and account-type screens which screen opened them.
     */
    private val navigator: ReceiverWbankNavigator = ReceiverWbankNavigator(
        router,
        stringResources,
        dorraNexSource,
        ReceiverWbankFragment::class.java
    )

    override fun handleNavigation(navigationCommand: TransferFormAction) {
        navigator.dispatch(navigationCommand)
    }

    /**
     * Gives subclasses the same navigator instance, so any commands they send share its router and
     * parent class.
     */
    protected fun getNavigator(): ReceiverWbankNavigator {
        return navigator
    }

    /**
     * Whether the back press is consumed is decided by the navigator.
     */
    override fun onBackPressed(): Boolean {
        return navigator.consumesBack()
    }
}
