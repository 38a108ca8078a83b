/*
 * Routes RepeatExternalCardPaymentButtonDetails items to RepeatCardPaymentViewHolder, inflating
 * the same repeat-button layout that RepeatDelegateAdapter uses. Each holder it creates gets the
 * callback passed in here, so tapping the button hands the bound details item back.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.RepeatExternalCardPaymentButtonDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class RepeatCardPaymentDelegateAdapter(
    private val repeatButtonClickListener: (RepeatExternalCardPaymentButtonDetails) -> Unit
) : ItemBindingAdapter<RepeatExternalCardPaymentButtonDetails, TransactionDetails, RepeatCardPaymentViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is RepeatExternalCardPaymentButtonDetails

    override fun createViewHolder(parent: ViewGroup): RepeatCardPaymentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_repeat_button, parent, false)
        return RepeatCardPaymentViewHolder(view, repeatButtonClickListener)
    }
}
