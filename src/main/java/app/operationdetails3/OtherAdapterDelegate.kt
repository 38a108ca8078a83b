/*
 * Routes AccountDetails entries to OtherViewHolder, inflating the shared
 * item_operation_details_other layout; accepts matches by runtime type only.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class OtherAdapterDelegate :
    ItemBindingAdapter<TransactionDetails.AccountDetails, TransactionDetails, OtherViewHolder>() {

    override fun accepts(item: TransactionDetails) = item is TransactionDetails.AccountDetails

    /**
     * Inflated without attaching it; the holder fills the layout's linear root with rows at bind
     * time.
     */
    override fun createViewHolder(parent: ViewGroup): OtherViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_operation_details_other, parent, false)
        return OtherViewHolder(view)
    }
}
