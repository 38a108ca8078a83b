/*
 * Inflates the confirm-mail alert layout and wraps it in a ConfirmMailViewHolder that gets the
 * same click and close listeners this delegate was built with.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.Priority
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Delegate that handles only Priority.Priority4 and passes both listeners on to its holder.
 */
class ConfirmMailAdapter(
        private val clickListener: (Priority) -> Unit,
        private val closeListener: (Priority) -> Unit
) : ItemBindingAdapter<Priority.Priority4, Priority, ConfirmMailViewHolder>() {
    override fun accepts(item: Priority) = item is Priority.Priority4
    override fun createViewHolder(parent: ViewGroup): ConfirmMailViewHolder {
        // With attachToRoot false, parent supplies the layout params but the list attaches the row
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_alerts_confirm_mail, parent, false)
        return ConfirmMailViewHolder(view, clickListener, closeListener)
    }
}
