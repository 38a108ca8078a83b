/*
 * Renders the show/hide toggle for hidden accounts, choosing icon and label from the bound item's
 * isHiddenListVisible flag, and reports button taps to the delegate's listener.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.HiddenListItem
import android.view.View
import app.ui.binding2.IconTextButtonBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class HiddenListViewHolder(
    containerView: View,
    private val clickListener: (AccountListItem) -> Unit,
) : KoinViewHolder<HiddenListItem>(containerView) {

    private val binding = IconTextButtonBinding.bind(containerView)

    override fun bind(item: HiddenListItem) {
        // When the hidden list is visible, the hide resources are used; otherwise the when yields
        // null and the elvis falls back to the show resources.
        binding.vIcon.setImageResource(
            when {
                item.isHiddenListVisible -> R.drawable.ic_account_selector_hidden_list_hide
                else -> null
            } ?: R.drawable.ic_account_selector_hidden_list_show
        )
        binding.vText.text = dependency.getString(
            when {
                item.isHiddenListVisible -> R.string.account_selector_hidden_list_hide
                else -> null
            } ?: R.string.account_selector_hidden_list_show
        )
        // The listener is set again on every bind, so a recycled holder reports the item it shows
        // now rather than an earlier one.
        binding.vButton.setOnClickListener { onHiddenClick(this, item, it) }
    }

    private fun onHiddenClick(holder: HiddenListViewHolder, item: HiddenListItem, view: View) {
        holder.clickListener(item)
    }

}
