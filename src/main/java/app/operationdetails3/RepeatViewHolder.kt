/*
 * Binds the generic repeat button: bind writes the label from a string resource and sets a click
 * listener that hands the bound RepeatButtonDetails to the callback.
 */
package app.operationdetails3

import android.view.View
import app.payments3.TransactionDetails.RepeatButtonDetails
import app.ui.binding2.OperationDetailsRepeatBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class RepeatViewHolder(
    containerView: View,
    private val repeatButtonClickListener: (RepeatButtonDetails) -> Unit
) : KoinViewHolder<RepeatButtonDetails>(containerView) {
    private val binding = OperationDetailsRepeatBinding.bind(containerView)

    override fun bind(item: RepeatButtonDetails) {
        binding.vOperationDetailsRepeatText.text = dependency.getString(R.string.operation_details_repeat_button)
        // Reassigned on each bind so the listener always captures the item currently shown, even
        // after the holder is recycled.
        binding.vOperationDetailsRepeat.setOnClickListener { onRepeatButtonClick(item) }
    }

    private fun onRepeatButtonClick(item: RepeatButtonDetails) {
        repeatButtonClickListener(item)
    }
}
