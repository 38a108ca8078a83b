/*
 * Creates IssueCscCardViewHolder rows for Priority5 items from the issue-csc-card layout and hands
 * them both listeners.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.Priority
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Delegate that handles only Priority.Priority5 and passes both listeners on to its holder.
 */
class IssueCscCardAdapter(
        private val clickListener: (Priority) -> Unit,
        private val closeListener: (Priority) -> Unit
) : ItemBindingAdapter<Priority.Priority5, Priority, IssueCscCardViewHolder>() {
    /**
     * A plain type check, so any Priority5 comes here regardless of its fields.
     */
    override fun accepts(item: Priority) = item is Priority.Priority5
    override fun createViewHolder(parent: ViewGroup): IssueCscCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_alerts_issue_csc_card, parent, false)
        return IssueCscCardViewHolder(view, clickListener, closeListener)
    }
}
