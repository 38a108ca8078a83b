/*
 * Builds the account selector adapter by registering one delegate per row type and turning their
 * callbacks into the caller's handlers. The diff callback decides row identity, so list updates
 * keep each account row tied to its id.
 */
package app.accountselector3

import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class AccountSelectorAdapter(
    createNew: () -> Unit,
    onAccountSelected: (item: AccountSelectorItem.Account) -> Unit,
    goToGoals: () -> Unit,
    onBalanceConcealmentClick: (isEnabled: Boolean) -> Unit
) : DelegatingListAdapter<AccountSelectorItem>(
    object : ItemDiffCallback<AccountSelectorItem>() {
        /**
         * Loading, create-new and goals rows match any row of the same type, since each is a
         * singleton. Accounts match by id, so an account whose balance changed still counts as the
         * same row.
         */
        override fun areItemsTheSame(oldItem: AccountSelectorItem, newItem: AccountSelectorItem): Boolean {
            return when {
                oldItem is AccountSelectorItem.LoadingItem && newItem is AccountSelectorItem.LoadingItem -> true
                oldItem is AccountSelectorItem.CreateNewItem && newItem is AccountSelectorItem.CreateNewItem -> true
                oldItem is AccountSelectorItem.Account && newItem is AccountSelectorItem.Account -> oldItem.id == newItem.id
                oldItem is AccountSelectorItem.GoalsItem && newItem is AccountSelectorItem.GoalsItem -> true
                else -> false
            }
        }
    }
) {

    init {
        delegatesManager.addDelegate(LoadingItemDelegate())
        delegatesManager.addDelegate(CreateNewItemDelegate(createNew))
        // The delegate reports only a position. The adapter resolves it with getItem and casts the
        // result to Account, which holds because only Account rows use this delegate.
        delegatesManager.addDelegate(AccountItemDelegate(
                onAccountClick = { position -> onAccountSelected(getItem(position) as AccountSelectorItem.Account) },
                onBalanceConcealmentClick = { isEnabled -> onBalanceConcealmentClick(isEnabled) }
        ))
        delegatesManager.addDelegate(GoalsItemDelegate(goToGoals))
    }
}
