/*
 * Shows a Priority0 alert through AlertBannerBinding, the binding ConfirmMailViewHolder also uses,
 * here under a local alias. The text is fixed once, and the listeners are bound per item.
 */
package app.alerts

import android.view.View
import app.model2.Priority
import app.ui.binding2.AlertBannerBinding as ItemAlertsIssueHostCardBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class IssueHostCardViewHolder(containerView: View,
                              private val clickListener: (Priority) -> Unit,
                              private val closeListener: (Priority) -> Unit) : KoinViewHolder<Priority.Priority0>(containerView) {
    private val binding = ItemAlertsIssueHostCardBinding.bind(containerView)

    private fun onClickItem(item: Priority.Priority0, view: View) = clickListener(item)
    private fun onCloseItem(item: Priority.Priority0, view: View) = closeListener(item)

    /**
     * Runs once per holder, since the promo text never depends on the item.
     */
    init {
        binding.alertText.setText(dependency.getString(R.string.issue_host_card_promo))
    }

    /**
     * Each bind overwrites both listeners so a recycled holder reports the new item.
     */
    override fun bind(item: Priority.Priority0) {
        itemView.setOnClickListener { v -> onClickItem(item, v) }
        binding.closeButton.setOnClickListener { v -> onCloseItem(item, v) }
    }
}
