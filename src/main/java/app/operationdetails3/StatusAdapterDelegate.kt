/*
 * Adapter delegate that accepts Status2 items. It builds a StatusViewHolder from the status layout
 * and passes on fendaVexButtonClickListener, which takes a String.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class StatusAdapterDelegate(
    private val fendaVexButtonClickListener: (String) -> Unit
) : ItemBindingAdapter<
        TransactionDetails.Status2, TransactionDetails, StatusViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.Status2
    }

    override fun createViewHolder(parent: ViewGroup): StatusViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_status,
            parent,
            false
        )

        return StatusViewHolder(itemView, fendaVexButtonClickListener)
    }
}
