/*
 * Feeds the account selector's list: a diff callback decides which old and new rows are the same
 * item, and a set of delegates registered at construction renders each row type. Account cards are
 * matched by card id and placeholders by account id. Dividers are matched by their order. The
 * remaining row types match on type alone. Item and action clicks go straight to the listeners
 * passed into the delegates. moveItem reorders by handing the differ a new list, so the change
 * goes through the same diffing path as any other update.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem
import account.selector.AccountListItem.AccountItem.AccountCard.ActiveAccountCard
import account.selector.AccountListItem.AccountItem.AccountCard.InactiveAccountCard
import account.selector.AccountListItem.AccountItem.AccountPlaceholder
import account.selector.AccountListItem.AccountItem.ItemAction
import account.selector.AccountListItem.AddAccountItem
import account.selector.AccountListItem.CategoryDividerItem
import account.selector.AccountListItem.EmptyListItem
import account.selector.AccountListItem.HeaderItem
import account.selector.AccountListItem.HiddenListItem
import account.selector.AccountListItem.SectionItem.SectionSubtitle
import account.selector.AccountListItem.SectionItem.SectionTitle
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class AccountListAdapter(
    itemClickListener: (AccountListItem) -> Unit,
    actionClickListener: (AccountItem, ItemAction) -> Unit,
) : DelegatingListAdapter<AccountListItem>(
    itemCallback = object : ItemDiffCallback<AccountListItem>() {
        /**
         * Identity only: both items must be the same subtype and share a key. An ActiveAccountCard
         * and an InactiveAccountCard with the same card id therefore count as different items.
         */
        override fun areItemsTheSame(oldItem: AccountListItem, newItem: AccountListItem): Boolean {
            return when {
                oldItem is ActiveAccountCard && newItem is ActiveAccountCard -> {
                    newItem.card.id == oldItem.card.id
                }
                oldItem is InactiveAccountCard && newItem is InactiveAccountCard -> {
                    newItem.card.id == oldItem.card.id
                }
                oldItem is AccountPlaceholder && newItem is AccountPlaceholder -> {
                    newItem.account.id == oldItem.account.id
                }
                oldItem is CategoryDividerItem && newItem is CategoryDividerItem -> {
                    newItem.order == oldItem.order
                }
                else -> {
                    // These rows carry no key, so any two items of the same one of these types
                    // match whatever their fields are. Every pair of different types that reaches
                    // this branch yields false.
                    oldItem is HeaderItem && newItem is HeaderItem || oldItem is SectionTitle && newItem is SectionTitle ||
                            oldItem is SectionSubtitle && newItem is SectionSubtitle ||
                            oldItem is HiddenListItem && newItem is HiddenListItem ||
                            oldItem is AddAccountItem && newItem is AddAccountItem ||
                            oldItem is EmptyListItem && newItem is EmptyListItem
                }
            }
        }
    }
) {
    // AccountSelectorAdapter accepts every AccountItem, so active cards, inactive cards and
    // placeholders are all drawn by that one delegate.
    init {
        delegatesManager.addDelegate(HeaderDelegate())
        delegatesManager.addDelegate(
            AccountSelectorAdapter(itemClickListener, actionClickListener),
        )
        delegatesManager.addDelegate(
            SpoilerDelegate(itemClickListener),
        )
        delegatesManager.addDelegate(
            HiddenListDelegate(itemClickListener),
        )
        delegatesManager.addDelegate(
            UnavailableCardsDelegate(itemClickListener),
        )
        delegatesManager.addDelegate(
            CategoryDividerDelegate(),
        )
        delegatesManager.addDelegate(
            IssueCardDelegate(itemClickListener),
        )
    }

    // Works on a copy of currentList and submits the copy, so the differ compares the old list
    // against a distinct new one. The end index applies to the list after removal: for [A,B,C,D],
    // moving 0 to 2 gives [B,C,A,D]. Indices outside the list throw IndexOutOfBoundsException.
    fun moveItem(moveStartPosition: Int, moveEndPosition: Int) {
        differ.let { differ ->
            differ.submitList(differ.currentList.toMutableList().apply {
                add(moveEndPosition, removeAt(moveStartPosition))
            })
        }
    }
}
