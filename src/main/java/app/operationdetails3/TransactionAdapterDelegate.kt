/*
 * Routes TransactionInfo entries to TransactionViewHolder. For each new holder it inflates
 * item_operation_details_transaction, and accepts matches by runtime type only.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class TransactionAdapterDelegate :
    ItemBindingAdapter<TransactionDetails.TransactionInfo, TransactionDetails, TransactionViewHolder>() {

    override fun accepts(item: TransactionDetails) = item is TransactionDetails.TransactionInfo

    /**
     * Inflated without attaching it to the parent, so attaching is left to the caller.
     */
    override fun createViewHolder(parent: ViewGroup): TransactionViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_operation_details_transaction, parent, false)
        return TransactionViewHolder(view)
    }
}
