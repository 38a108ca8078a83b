/*
 * Starts bank retrieval on construction by dispatching BankSelectionState.RetrievingBanks, and
 * forwards every TransferFormAction navigation command to the navigator returned by
 * getNavigator().
 */
package app.presentation.receiver

import app.di6.WbankTransferStore
import app.di7.AppComponent
import app.transfer3.AccountAction
import app.receiver.state.ReceiverWbankState
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.BankSelectionState
import app.transfer3.TransferFormAction

class ReceiverTypePresenter(
    store: WbankTransferStore,
    router: AppComponent,
    stringResources: StringProvider,
    dorraNexSource: ToggleSource
) : ReceiverWbankBasePresenter<ReceiverWbankState, AccountAction>(
    store,
    router,
    stringResources,
    dorraNexSource
) {
    /**
     * Runs after the base constructor, so each new instance dispatches RetrievingBanks once.
     */
    init {
        dispatch(BankSelectionState.RetrievingBanks)
    }

    override fun handleNavigation(navigationCommand: TransferFormAction) {
        getNavigator().dispatch(navigationCommand)
    }
}
