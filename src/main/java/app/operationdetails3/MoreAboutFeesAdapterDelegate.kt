/*
 * Adapter delegate that accepts ToAmountDetails items. It builds a FeesViewHolder on the shared
 * "other" layout and passes the fees click listener through.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class MoreAboutFeesAdapterDelegate(
    private val moreAboutFeesClickListener: () -> Unit
) :
    ItemBindingAdapter<TransactionDetails.ToAmountDetails, TransactionDetails, FeesViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.ToAmountDetails
    }

    override fun createViewHolder(parent: ViewGroup): FeesViewHolder {
        val containerView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_other,
            parent,
            false
        )

        return FeesViewHolder(containerView, moreAboutFeesClickListener)
    }
}
