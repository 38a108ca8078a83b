/*
 * Adapter delegate that maps SpacerItem to the request-funds link row using the shared
 * payment-method layout. A row click reports its adapter position through clickListener, which
 * PaymentMethodsAdapter resolves back into the item.
 */
package paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.ListItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class LinkAdapter(
    private val clickListener: (position: Int) -> Unit,
) : ItemBindingAdapter<ListItem.SpacerItem, ListItem, LinkViewHolder>() {

    override fun accepts(item: ListItem): Boolean = item is ListItem.SpacerItem

    override fun createViewHolder(parent: ViewGroup): LinkViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method, parent, false)
            .let { LinkViewHolder(it) }
            .apply { setClickListener(containerView, clickListener) }
    }
}
