/*
 * Routes HeaderDetails entries to OperationViewHolder. For each new holder it inflates
 * item_operation_details_header.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class HeaderAdapterDelegate :
    ItemBindingAdapter<TransactionDetails.HeaderDetails, TransactionDetails, OperationViewHolder>() {

    /**
     * Matches by runtime type only.
     */
    override fun accepts(item: TransactionDetails) = item is TransactionDetails.HeaderDetails

    /**
     * The view is inflated without attaching it, so adding it to the parent is left to the caller.
     */
    override fun createViewHolder(parent: ViewGroup): OperationViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_operation_details_header, parent, false)
        return OperationViewHolder(view)
    }
}
