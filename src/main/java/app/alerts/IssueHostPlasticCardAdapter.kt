/*
 * Supplies IssueHostPlasticCardViewHolder rows for Priority1 items, inflated from the
 * issue-host-plastic-card layout and given this delegate's click and close listeners.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.Priority
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Delegate that handles only Priority.Priority1 and passes both listeners on to its
 * holder.
 */
class IssueHostPlasticCardAdapter(
        private val clickListener: (Priority) -> Unit,
        private val closeListener: (Priority) -> Unit
) : ItemBindingAdapter<Priority.Priority1, Priority, IssueHostPlasticCardViewHolder>() {
    /**
     * This is a type check only, so every Priority1 lands on this layout.
     */
    override fun accepts(item: Priority) = item is Priority.Priority1
    override fun createViewHolder(parent: ViewGroup): IssueHostPlasticCardViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_alerts_issue_host_plastic_card, parent, false)
        return IssueHostPlasticCardViewHolder(view, clickListener, closeListener)
    }
}
