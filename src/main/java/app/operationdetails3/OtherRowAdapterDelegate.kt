/*
 * Routes OtherDetails entries to OperationDetailsKeyValueViewHolder. It uses the same
 * item_operation_details_other layout as the card city and account delegates.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class OtherRowAdapterDelegate :
    ItemBindingAdapter<TransactionDetails.OtherDetails, TransactionDetails, OperationDetailsKeyValueViewHolder>() {

    /**
     * Matches by runtime type, so any other TransactionDetails subtype is rejected.
     */
    override fun accepts(item: TransactionDetails) = item is TransactionDetails.OtherDetails

    /**
     * Inflated without attaching it, so adding it to the parent is left to the caller.
     */
    override fun createViewHolder(parent: ViewGroup): OperationDetailsKeyValueViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_operation_details_other, parent, false)
        return OperationDetailsKeyValueViewHolder(view)
    }
}
