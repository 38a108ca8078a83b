/*
 * Renders the accounts state as selector rows in a recycler view and turns taps on those rows into
 * results sent through dispatch. bind attaches the adapter after the base class binds, unbind
 * detaches it before the base class unbinds, and render rebuilds the whole row list for each
 * state.
 */
package accounts

import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts4.AccountsResult
import app.accounts4.WalletEvent
import app.accounts4.AccountsState
import app.accounts4.canCreateNewAccount
import app.accountselector3.AccountSelectorAdapter
import app.accountselector3.AccountSelectorItem
import mvi.BaseMviView
import app.ui.binding2.AccountItemsBinding

class AccountsListView : BaseMviView<AccountsState, WalletEvent, app.mvi.Event, AccountItemsBinding>() {
    /**
     * The four callbacks are positional: close, pick an account by id, clear the selection and
     * toggle balance concealment, each dispatching its matching AccountsResult.
     */
    private val adapter = AccountSelectorAdapter(
        { dispatch(AccountsResult.AccountSelection.CloseSelection) },
        { account -> dispatch(AccountsResult.AccountSelection.Account(account.id)) },
        { dispatch(AccountsResult.AccountSelection.ClearSelection) },
        { conceal -> dispatch(AccountsResult.OnBalanceConcealmentManipulation(conceal)) }
    )


    /**
     * Every bind resets the list to its first position before the adapter is attached.
     */
    override fun bind(view: AccountItemsBinding, dispatcher: (WalletEvent) -> Unit) {
        super.bind(view, dispatcher)
        (view.accountItems.layoutManager as LinearLayoutManager).scrollToPosition(0)
        view.accountItems.adapter = adapter
    }

    override fun unbind() {
        // Clearing it first means the recycler view no longer references the adapter once unbound.
        view.accountItems.adapter = null
        super.unbind()
    }

    override fun render(state: AccountsState) {

        val items = mutableListOf<AccountSelectorItem>()
        if (state.loading) {
            val loadingItem = AccountSelectorItem.LoadingItem
            // Loading shows three placeholder rows that are the same LoadingItem object.
            items.addAll(arrayOf(loadingItem, loadingItem, loadingItem).asList())
        } else if (state.allAccounts.isNotEmpty()) { // we're done loading
            val accountItems: List<AccountSelectorItem> =
                state.allAccounts.mapNotNull {
                    toListItem(
                        it,
                        state.balanceConcealmentState
                    )
                }
            items.addAll(accountItems)
            // The goals row always follows any account rows, and the create row comes last, only
            // when canCreateNewAccount allows it.
            items.add(AccountSelectorItem.GoalsItem)
            if (state.canCreateNewAccount()) items.add(AccountSelectorItem.CreateNewItem)
        } else {
            // user has *no* accounts here
            items.add(AccountSelectorItem.GoalsItem)
            if (state.canCreateNewAccount()) items.add(AccountSelectorItem.CreateNewItem)
        }
        // toList hands the adapter a separate list, so later changes to items do not reach it.
        adapter.items = items.toList()
    }
}
