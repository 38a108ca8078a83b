/*
 * Binds the repeat button for an external card payment: bind sets the button label from a string
 * resource and installs a click listener that passes the bound item to the callback.
 */
package app.operationdetails3

import android.view.View
import app.payments3.TransactionDetails.RepeatExternalCardPaymentButtonDetails
import app.ui.binding2.OperationDetailsRepeatBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class RepeatCardPaymentViewHolder(
    containerView: View,
    private val repeatButtonClickListener: (RepeatExternalCardPaymentButtonDetails) -> Unit
) : KoinViewHolder<RepeatExternalCardPaymentButtonDetails>(containerView) {
    private val binding = OperationDetailsRepeatBinding.bind(containerView)

    override fun bind(item: RepeatExternalCardPaymentButtonDetails) {
        binding.vOperationDetailsRepeatText.text = dependency.getString(R.string.operation_details_repeat_button)
        // Set on every bind and capturing the current item, so a recycled holder never reports the
        // details of a row it showed earlier.
        binding.vOperationDetailsRepeat.setOnClickListener { onRepeatCardPaymentButtonClick(item) }
    }

    private fun onRepeatCardPaymentButtonClick(item: RepeatExternalCardPaymentButtonDetails) {
        repeatButtonClickListener(item)
    }
}
