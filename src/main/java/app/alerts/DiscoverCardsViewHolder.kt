/*
 * Holder for a Priority2 alert. Its promo text is fixed at construction, and bind points the row
 * click and the close icon at the listeners with the bound item.
 */
package app.alerts

import android.view.View
import app.model2.Priority
import app.ui.binding2.AlertBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class DiscoverCardsViewHolder(containerView: View,
                              private val clickListener: (Priority) -> Unit,
                              private val closeListener: (Priority) -> Unit) : KoinViewHolder<Priority.Priority2>(containerView) {
    private val binding = AlertBinding.bind(containerView)

    private fun onClickItem(item: Priority.Priority2, view: View) = clickListener(item)
    private fun onCloseItem(item: Priority.Priority2, view: View) = closeListener(item)

    /**
     * Set once in init because the text never varies by item.
     */
    init {
        binding.alertText.setText(dependency.getString(R.string.discover_cards_promo))
    }

    /**
     * Rebinding replaces both listeners, so a recycled row never reports a stale item.
     */
    override fun bind(item: Priority.Priority2) {
        itemView.setOnClickListener { v -> onClickItem(item, v) }
        binding.closeIcon.setOnClickListener { v -> onCloseItem(item, v) }
    }
}
