/*
 * Adapter delegate that accepts GeneralDetails items. It builds a RefundIdViewHolder for them from
 * the general details layout.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class GeneralStatusAdapterDelegate :
    ItemBindingAdapter<TransactionDetails.GeneralDetails, 
            TransactionDetails, RefundIdViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.GeneralDetails
    }

    override fun createViewHolder(parent: ViewGroup): RefundIdViewHolder {
        // Inflated unattached; the list attaches the row when it displays it.
        val containerView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_general,
            parent,
            false
        )

        return RefundIdViewHolder(containerView)
    }
}
