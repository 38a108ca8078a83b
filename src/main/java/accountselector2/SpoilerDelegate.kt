/*
 * Makes collapsible section headers. It claims only SectionItem entries, inflates the spoiler
 * layout and gives each SpoilerViewHolder the shared click listener, which receives the section
 * item on tap.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.SectionItem
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class SpoilerDelegate(
    private val clickListener: (AccountListItem) -> Unit,
) : ItemBindingAdapter<SectionItem, AccountListItem, SpoilerViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = (item is SectionItem)

    override fun createViewHolder(parent: ViewGroup): SpoilerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_selector_spoiler, parent, false)
        return SpoilerViewHolder(view, clickListener)
    }

}
