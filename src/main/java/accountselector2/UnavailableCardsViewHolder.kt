/*
 * Displays a fixed bank-card icon, message and link, and forwards taps on the link, together with
 * the bound AddAccountItem, to the listener.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.AddAccountItem
import android.view.View
import app.ui.binding2.MessageLinkBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class UnavailableCardsViewHolder(
    containerView: View,
    private val clickListener: (AccountListItem) -> Unit,
) : KoinViewHolder<AddAccountItem>(containerView) {

    private val binding = MessageLinkBinding.bind(containerView)

    /**
     * None of this content depends on the item, so it is set once per holder rather than on each
     * bind.
     */
    init {
        binding.icon.setImageResource(R.drawable.ic_bank_card)
        binding.message.text = dependency.getString(R.string.account_selector_unavailable_cards_message)
        binding.link.text = dependency.getString(R.string.account_selector_unavailable_cards_link)
    }

    override fun bind(item: AddAccountItem) {
        // The listener is replaced on each bind so it carries the current item.
        binding.link.setOnClickListener { onUnavailableCardsClick(this, item, it) }
    }

    private fun onUnavailableCardsClick(holder: UnavailableCardsViewHolder, item: AddAccountItem, view: View) {
        holder.clickListener(item)
    }

}
