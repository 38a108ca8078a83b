/*
 * Binds a repeat-transfer button whose label is fixed and whose loading state follows the item. A
 * tap passes the bound item back to the caller's callback.
 */
package app.operationdetails3

import android.view.View
import app.payments3.TransactionDetails
import app.ui.binding2.OperationDetailsRepeatBinding2
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class RepeatButtonViewHolder(
    containerView: View,
    private val onRepeatButtonClick: (TransactionDetails.RepeatTransferPaymentButtonDetails) ->
    Unit
) : KoinViewHolder<TransactionDetails.RepeatTransferPaymentButtonDetails>(containerView) {

    private val binding = OperationDetailsRepeatBinding2.bind(containerView)

    override fun bind(item: TransactionDetails.RepeatTransferPaymentButtonDetails) {
        // Loading comes from item.isLoading, so the button's loading state only changes when an
        // item with a different flag is bound.
        binding.repeatButton.applyState(
            Button.ButtonState(
                dependency.getString(
                    R.string.operation_details_repeat_button
                ),
                loading = item.isLoading
            )
        )

        // The listener is replaced on each bind so it captures the current item, not one from an
        // earlier bind of this recycled holder.
        binding.repeatButton.setOnClickListener {
            onRepeatButtonClick(item)
        }
    }
}
