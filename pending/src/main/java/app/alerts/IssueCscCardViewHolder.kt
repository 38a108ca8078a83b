package app.alerts

import android.view.View
import app.model2.Priority
import app.ui.binding2.ItemAlertsIssueCscCardBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class IssueCscCardViewHolder(containerView: View,
                             private val clickListener: (Priority) -> Unit,
                             private val closeListener: (Priority) -> Unit) : KoinViewHolder<Priority.IssueCscCard>(containerView) {
    private val binding = ItemAlertsIssueCscCardBinding.bind(containerView)

    private fun onClickItem(item: Priority.IssueCscCard, view: View) = clickListener(item)
    private fun onCloseItem(item: Priority.IssueCscCard, view: View) = closeListener(item)

    /**
     * The text does not depend on the item, so it is set once per holder, not on every bind.
     */
    init {
        binding.text.setText(dependency.getString(R.string.issue_csc_card_promo))
    }

    override fun bind(item: Priority.IssueCscCard) {
        // Listeners are replaced on every bind, so a recycled holder reports the item it shows
        // now.
        itemView.setOnClickListener { v -> onClickItem(item, v) }
        binding.close.setOnClickListener { v -> onCloseItem(item, v) }
    }
}
