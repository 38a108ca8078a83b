/*
 * Adapter delegate that accepts ExchangeRateDetails items. It builds a KeyValueViewHolder on the
 * shared "other" layout, which that holder binds as a linear container of rows.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class KeyValueAdapterDelegate : ItemBindingAdapter<
        TransactionDetails.ExchangeRateDetails, TransactionDetails, KeyValueViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.ExchangeRateDetails
    }

    override fun createViewHolder(parent: ViewGroup): KeyValueViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_other,
            parent,
            false
        )

        return KeyValueViewHolder(itemView)
    }
}
