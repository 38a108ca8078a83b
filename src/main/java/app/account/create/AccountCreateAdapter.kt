/*
 * Shows a title row and currency rows through two delegates. It turns the tapped position of a
 * currency row back into its item for the onSelected callback.
 */
package app.account.create

import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class AccountCreateAdapter(
    private val onSelected: (AccountCreateItem.CurrencyItem) -> Unit,
) : DelegatingListAdapter<AccountCreateItem>(
    object : ItemDiffCallback<AccountCreateItem>() {
        /**
         * Title rows always match each other, and currency rows match only by name. So a currency
         * with the same name but a new sign counts as the same row.
         */
        override fun areItemsTheSame(oldItem: AccountCreateItem, newItem: AccountCreateItem): Boolean {
            return (oldItem is AccountCreateItem.TitleItem && newItem is AccountCreateItem.TitleItem)
                || (oldItem is AccountCreateItem.CurrencyItem && newItem is AccountCreateItem.CurrencyItem && oldItem.name == newItem.name)
        }
    }
) {

    init {
        delegatesManager.addDelegate(TitleDelegate)
        delegatesManager.addDelegate(CurrencyDelegate(::notifySelected))
    }

    private fun notifySelected(position: Int) {
        onSelected(getItem(position) as AccountCreateItem.CurrencyItem)
    }
}
