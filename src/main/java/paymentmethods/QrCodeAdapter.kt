/*
 * Adapter delegate that maps SeparatorItem to the QR-code row, inflates the shared payment-method
 * layout and reports row clicks by adapter position through clickListener.
 */
package paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.ListItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class QrCodeAdapter(
    private val clickListener: (position: Int) -> Unit,
) : ItemBindingAdapter<ListItem.SeparatorItem, ListItem, QrCodeViewHolder>() {

    /**
     * Any SeparatorItem qualifies, and none of its fields are checked.
     */
    override fun accepts(item: ListItem): Boolean = item is ListItem.SeparatorItem

    override fun createViewHolder(parent: ViewGroup): QrCodeViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method, parent, false)
            .let { QrCodeViewHolder(it) }
            .apply { setClickListener(containerView, clickListener) }
    }
}
