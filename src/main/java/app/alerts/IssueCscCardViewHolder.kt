/*
 * Row for a Priority5 alert, using AlertBinding2 under a local alias. Fixed promo text is set in
 * init, and the click and close handlers are tied to the item in bind.
 */
package app.alerts

import android.view.View
import app.model2.Priority
import app.ui.binding2.AlertBinding2 as ItemAlertsIssueCscCardBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class IssueCscCardViewHolder(containerView: View,
                             private val clickListener: (Priority) -> Unit,
                             private val closeListener: (Priority) -> Unit) : KoinViewHolder<Priority.Priority5>(containerView) {
    private val binding = ItemAlertsIssueCscCardBinding.bind(containerView)

    private fun onClickItem(item: Priority.Priority5, view: View) = clickListener(item)
    private fun onCloseItem(item: Priority.Priority5, view: View) = closeListener(item)

    /**
     * Item-independent, so it is set once per holder instead of on every bind.
     */
    init {
        binding.text.setText(dependency.getString(R.string.issue_csc_card_promo))
    }

    /**
     * Handlers are reset on each bind so a reused holder forwards its current item.
     */
    override fun bind(item: Priority.Priority5) {
        itemView.setOnClickListener { v -> onClickItem(item, v) }
        binding.close.setOnClickListener { v -> onCloseItem(item, v) }
    }
}
