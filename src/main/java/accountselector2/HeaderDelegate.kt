/*
 * Claims only HeaderItem entries and inflates the header layout into a HeaderViewHolder, which
 * sets its fixed title once. The false flag leaves the inflated view unattached, so the list adds
 * it itself.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.HeaderItem
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class HeaderDelegate : ItemBindingAdapter<HeaderItem, AccountListItem, HeaderViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = (item is HeaderItem)

    override fun createViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_selector_header, parent, false)
        return HeaderViewHolder(view)
    }

}
