package accounts

import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts.AccountsAction
import app.accounts4.AccountsState
import app.accounts.canCreateNewAccount
import app.accountselector3.AccountSelectorAdapter
import app.accountselector3.AccountSelectorItem
import mvi.BaseMviView
import app.ui.binding2.AccountItemsBinding

class AccountsListView : BaseMviView<AccountItemsBinding, AccountsState, AccountsAction>() {
    /**
     * The adapter is created once per view and reused on every bind. Its callbacks only turn list
     * events into actions.
     */
    private val adapter = AccountSelectorAdapter(
        { dispatch(AccountsAction.AccountSelection.CloseSelection) },
        { account -> dispatch(AccountsAction.AccountSelection.SelectedAccount(account.accountId)) },
        { dispatch(AccountsAction.AccountSelection.ClearSelection) },
        { shouldShow -> dispatch(AccountsAction.BalanceConcealmentManipulation(shouldShow)) }
    )


    override fun bind(view: AccountItemsBinding, dispatcher: (AccountsAction) -> Unit) {
        super.bind(view, dispatcher)
        (view.accountItems.layoutManager as LinearLayoutManager).s3(0)
        view.accountItems.adapter = adapter
    }

    override fun unbind() {
        // Detached here because the same adapter is attached again on the next bind.
        binding().accountItems.adapter = null
        super.unbind()
    }

    override fun render(state: AccountsState) {

        val items = mutableListOf<AccountSelectorItem>()
        if (state.isLoading) {
            val loadingItem = AccountSelectorItem.LoadingItem.instance
            // Loading takes priority over any accounts already in state and shows three rows of
            // the same shared placeholder item.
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
            // In both non-loading branches the goals row follows any accounts, and the create row,
            // when allowed, comes last.
            items.add(AccountSelectorItem.GoalsItem.instance)
            if (state.canCreateNewAccount) items.add(AccountSelectorItem.CreateNewItem.instance)
        } else {
            // user has *no* accounts here
            items.add(AccountSelectorItem.GoalsItem.instance)
            if (state.canCreateNewAccount) items.add(AccountSelectorItem.CreateNewItem.instance)
        }
        adapter.submitList(items.toList())
    }
}
