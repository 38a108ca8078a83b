/*
 * Adapter delegate that accepts FeeAmountDetails items. It builds a FeeViewHolder from the shared
 * "other" layout and passes the fees click listener through.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class FeeAdapterDelegate(
    private val moreAboutFeesClickListener: () -> Unit
) :
    ItemBindingAdapter<TransactionDetails.FeeAmountDetails, TransactionDetails, FeeViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.FeeAmountDetails
    }

    override fun createViewHolder(parent: ViewGroup): FeeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_other,
            parent,
            false
        )

        return FeeViewHolder(itemView, moreAboutFeesClickListener)
    }
}
