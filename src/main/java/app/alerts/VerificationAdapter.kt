package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.Priority
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Delegate that handles only Priority.Priority3. It takes a click listener only, because this
 * alert has no close button.
 */
class VerificationAdapter(
        private val clickListener: (Priority) -> Unit
) : ItemBindingAdapter<Priority.Priority3, Priority, VerificationViewHolder>() {
    override fun accepts(item: Priority) = item is Priority.Priority3
    override fun createViewHolder(parent: ViewGroup): VerificationViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_alerts_verification, parent, false)
        return VerificationViewHolder(view, clickListener)
    }
}
