/*
 * Builds the row that toggles the hidden part of the account list. It claims only HiddenListItem
 * entries, inflates the hidden-list layout and passes the shared click listener into each
 * HiddenListViewHolder it creates.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.HiddenListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class HiddenListDelegate(
    private val clickListener: (AccountListItem) -> Unit,
) : ItemBindingAdapter<HiddenListItem, AccountListItem, HiddenListViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = (item is HiddenListItem)

    override fun createViewHolder(parent: ViewGroup): HiddenListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_selector_hidden_list, parent, false)
        return HiddenListViewHolder(view, clickListener)
    }

}
