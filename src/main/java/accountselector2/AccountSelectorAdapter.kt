/*
 * Serves as the delegate for every AccountItem row. It inflates the account row layout and hands
 * both click listeners to each new AccountSelectorViewHolder.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem
import account.selector.AccountListItem.AccountItem.ItemAction
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class AccountSelectorAdapter(
    private val itemClickListener: (AccountListItem) -> Unit,
    private val actionClickListener: (AccountItem, ItemAction) -> Unit,
) : ItemBindingAdapter<AccountItem, AccountListItem, AccountSelectorViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = item is AccountItem

    override fun createViewHolder(parent: ViewGroup): AccountSelectorViewHolder {
        // The row is not attached to the parent here because the list attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_selector_account, parent, false)
        return AccountSelectorViewHolder(view, itemClickListener, actionClickListener)
    }
}
