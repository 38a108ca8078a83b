/*
 * Routes RepeatButtonDetails items to RepeatViewHolder. createViewHolder inflates the
 * repeat-button layout that RepeatCardPaymentDelegateAdapter also uses, and hands each holder the
 * callback that receives the tapped row's details.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.RepeatButtonDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class RepeatDelegateAdapter(
    private val repeatButtonClickListener: (RepeatButtonDetails) -> Unit
) : ItemBindingAdapter<RepeatButtonDetails, TransactionDetails, RepeatViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is RepeatButtonDetails

    override fun createViewHolder(parent: ViewGroup): RepeatViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_repeat_button, parent, false)
        return RepeatViewHolder(view, repeatButtonClickListener)
    }
}
