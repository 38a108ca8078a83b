/*
 * Adapter delegate that claims FromAmountDetails items in the transaction details list. It builds
 * an AmountsViewHolder for them from the shared "other" layout and hands on the fees click
 * listener.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class AmountsAdapterDelegate(
    private val moreAboutFeesClickListener: () -> Unit
) :
    ItemBindingAdapter<TransactionDetails.FromAmountDetails, TransactionDetails, AmountsViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.FromAmountDetails
    }

    override fun createViewHolder(parent: ViewGroup): AmountsViewHolder {
        // Inflated with attachToRoot false because the list attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_other,
            parent,
            false
        )

        return AmountsViewHolder(itemView, moreAboutFeesClickListener)
    }
}
