/*
 * Routes RepeatTransferPaymentButtonDetails items to a RepeatButtonViewHolder created over the
 * card-to-card repeat-button layout. It passes along the callback given at construction, which
 * receives the details item of the tapped row.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.RepeatTransferPaymentButtonDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class RepeatCardToCardDelegateAdapter(
    private val repeatButtonClickListener: (RepeatTransferPaymentButtonDetails) -> Unit
) : ItemBindingAdapter<RepeatTransferPaymentButtonDetails, TransactionDetails, RepeatButtonViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is RepeatTransferPaymentButtonDetails

    override fun createViewHolder(parent: ViewGroup): RepeatButtonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_repeat_c2c_button, parent, false)
        return RepeatButtonViewHolder(view, repeatButtonClickListener)
    }
}
