/*
 * Turns EmptyListItem entries, and no other kind, into issue-card buttons. It inflates the
 * issue-card layout and hands the shared click listener to each IssueCardViewHolder it creates.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.EmptyListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class IssueCardDelegate(
    private val clickListener: (AccountListItem) -> Unit,
) : ItemBindingAdapter<EmptyListItem, AccountListItem, IssueCardViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = (item is EmptyListItem)

    override fun createViewHolder(parent: ViewGroup): IssueCardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_selector_issue_card, parent, false)
        return IssueCardViewHolder(view, clickListener)
    }

}
