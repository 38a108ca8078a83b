/*
 * Combines the loading, create-new and card row adapters into one AccountItem list adapter, where
 * each delegate claims rows through its accepts check.
 */
package app.accountselector

import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class AccountSelectorAdapter(
	createNew: () -> Unit,
    onCardSelected: (AccountItem.Card) -> Unit,
	onBalanceConcealmentClick: (Boolean) -> Unit
) : DelegatingListAdapter<AccountItem>(
	itemCallback = object : ItemDiffCallback<AccountItem>() {

		override fun areItemsTheSame(oldItem: AccountItem, newItem: AccountItem): Boolean {
			// Singleton rows match by type alone, and cards match by id, so a card keeps its row
			// identity when other fields change.
			return oldItem is AccountItem.LoadingItem && newItem is AccountItem.LoadingItem ||
					oldItem is AccountItem.CreateNewItem && newItem is AccountItem.CreateNewItem ||
					oldItem is AccountItem.Card && newItem is AccountItem.Card &&
					oldItem.id == newItem.id
		}
	}
) {

	init {
		delegatesManager.addDelegate(LoadingAdapter())
		delegatesManager.addDelegate(CreateNewAdapter(createNew))
		delegatesManager.addDelegate(
			AccountCardAdapter(
				{ onCardSelected(getItem(it) as AccountItem.Card) },
				{ onBalanceConcealmentClick(it) }
			)
		)
	}

}
