/*
 * Shows a single button with a fixed issue-card label and forwards taps on it, together with the
 * bound EmptyListItem, to the delegate's listener.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.EmptyListItem
import android.view.View
import app.ui.binding2.ButtonViewBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class IssueCardViewHolder(
    containerView: View,
    private val clickListener: (AccountListItem) -> Unit,
) : KoinViewHolder<EmptyListItem>(containerView) {

    private val binding = ButtonViewBinding.bind(containerView)

    init {
        binding.root.text = dependency.getString(R.string.account_selector_issue_card)
    }

    override fun bind(item: EmptyListItem) {
        // Rebinding replaces the listener, so taps report the item currently bound rather than one
        // bound before recycling.
        binding.root.setOnClickListener { onIssueCardClick(this, item, it) }
    }

    private fun onIssueCardClick(holder: IssueCardViewHolder, item: EmptyListItem, view: View) {
        holder.clickListener(item)
    }

}
