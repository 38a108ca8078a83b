/*
 * Creates the rows for PaymentMethodItem entries and wires each row's click to the listener
 * supplied by TransfersAdapter.
 */
package app.transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class MethodDelegate(
    private val onClickListener: (Int) -> Unit,
) : ItemBindingAdapter<PaymentMethodItem, TransferListItem, MethodViewHolder>() {
    override fun accepts(item: TransferListItem): Boolean = item is PaymentMethodItem

    override fun createViewHolder(parent: ViewGroup): MethodViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_transfers_method, parent, false)
            .let(::MethodViewHolder)
        // The listener is attached once per holder at creation rather than on each bind, so
        // recycled holders keep it; TransfersAdapter treats the Int it receives as an adapter
        // position.
        holder.setClickListener(holder.itemView, onClickListener)
        return holder
    }
}
