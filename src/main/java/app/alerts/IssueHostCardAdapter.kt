/*
 * Inflates the issue-host-card layout for Priority0 items and returns an IssueHostCardViewHolder
 * carrying both listeners.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.Priority
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Delegate that handles only Priority.Priority0 and passes both listeners on to its holder.
 */
class IssueHostCardAdapter(
        private val clickListener: (Priority) -> Unit,
        private val closeListener: (Priority) -> Unit
) : ItemBindingAdapter<Priority.Priority0, Priority, IssueHostCardViewHolder>() {
    override fun accepts(item: Priority) = item is Priority.Priority0
    override fun createViewHolder(parent: ViewGroup): IssueHostCardViewHolder {
        // Inflated with parent for its layout params but not attached to it; the list adds the
        // row.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_alerts_issue_host_card, parent, false)
        return IssueHostCardViewHolder(view, clickListener, closeListener)
    }
}
