/*
 * Shows the unavailable-cards notice for AddAccountItem entries only. It inflates the notice
 * layout and passes the shared click listener on to each UnavailableCardsViewHolder, where only
 * the link reacts to taps.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.AddAccountItem
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class UnavailableCardsDelegate(
    private val clickListener: (AccountListItem) -> Unit,
) : ItemBindingAdapter<AddAccountItem, AccountListItem, UnavailableCardsViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = (item is AddAccountItem)

    override fun createViewHolder(parent: ViewGroup): UnavailableCardsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_selector_unavailable_cards, parent, false)
        return UnavailableCardsViewHolder(view, clickListener)
    }

}
