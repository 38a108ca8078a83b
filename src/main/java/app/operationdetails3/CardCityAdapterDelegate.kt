/*
 * Routes OperationUnknownCity entries of the details list to CardCityViewHolder. For each new
 * holder it inflates the shared item_operation_details_other layout.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class CardCityAdapterDelegate :
    ItemBindingAdapter<TransactionDetails.OperationUnknownCity, TransactionDetails, CardCityViewHolder>() {

    /**
     * Matches by runtime type, so every other TransactionDetails subtype returns false.
     */
    override fun accepts(item: TransactionDetails) = item is TransactionDetails.OperationUnknownCity

    override fun createViewHolder(parent: ViewGroup): CardCityViewHolder {
        // The view is inflated without attaching it, so adding it to the parent is left to the
        // caller.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_operation_details_other, parent, false)
        return CardCityViewHolder(view)
    }
}
