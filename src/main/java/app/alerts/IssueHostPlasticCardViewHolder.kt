/*
 * Priority1 alert row bound through AlertBinding3 under a local alias. The promo text is written
 * once at creation, and bind hooks the row and closeImage to the listeners with the current item.
 */
package app.alerts

import android.view.View
import app.model2.Priority
import app.ui.binding2.AlertBinding3 as ItemAlertsIssueHostPlasticCardBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class IssueHostPlasticCardViewHolder(containerView: View,
                                     private val clickListener: (Priority) -> Unit,
                                     private val closeListener: (Priority) -> Unit) : KoinViewHolder<Priority.Priority1>(containerView) {
    private val binding = ItemAlertsIssueHostPlasticCardBinding.bind(containerView)

    private fun onClickItem(item: Priority.Priority1, view: View) = clickListener(item)
    private fun onCloseItem(item: Priority.Priority1, view: View) = closeListener(item)

    /**
     * Set here, not in bind, as it doesn't vary by item.
     */
    init {
        binding.text.setText(dependency.getString(R.string.issue_host_plastic_card_promo))
    }

    /**
     * Replacing the listeners on each bind keeps a reused holder from reporting its previous item.
     */
    override fun bind(item: Priority.Priority1) {
        itemView.setOnClickListener { v -> onClickItem(item, v) }
        binding.closeImage.setOnClickListener { v -> onCloseItem(item, v) }
    }
}
