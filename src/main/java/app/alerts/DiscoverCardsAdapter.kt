/*
 * Builds DiscoverCardsViewHolder rows from the discover-cards layout, giving each holder the click
 * and close listeners held by this delegate.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.Priority
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Delegate that handles only Priority.Priority2 and passes both listeners on to its holder.
 */
class DiscoverCardsAdapter(
        private val clickListener: (Priority) -> Unit,
        private val closeListener: (Priority) -> Unit
) : ItemBindingAdapter<Priority.Priority2, Priority, DiscoverCardsViewHolder>() {
    override fun accepts(item: Priority) = item is Priority.Priority2
    override fun createViewHolder(parent: ViewGroup): DiscoverCardsViewHolder {
        // attachToRoot is false: parent supplies the layout params, and the list attaches the view
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_alerts_discover_cards, parent, false)
        return DiscoverCardsViewHolder(view, clickListener, closeListener)
    }
}
