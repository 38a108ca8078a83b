/*
 * Fills a fixed table for a transaction: sender, receiver, from and to amounts, status and id.
 * Labels are set once when the holder is created. bind sets the values, hides each optional row
 * whose value is null, and colours the status by its outcome.
 */
package app.operationdetails3

import android.view.View
import app.core.fragments.setTextColorRes
import app.payments3.OperationStatus2
import app.payments3.TransactionDetails
import app.ui.binding2.OperationDetailsBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class TransactionViewHolder(containerView: View) : KoinViewHolder<TransactionDetails.TransactionInfo>(containerView) {
    private val binding = OperationDetailsBinding.bind(containerView)

    /**
     * None of these labels depend on the item, so setting them once per holder covers every later
     * bind.
     */
    init {
        binding.senderKey.text = dependency.getString(R.string.operation_details_transaction_sender_key)
        binding.receiverKey.text = dependency.getString(R.string.operation_details_transaction_receiver_key)
        binding.fromAmountKey.text = dependency.getString(R.string.operation_details_transaction_from_key)
        binding.toAmountKey.text = dependency.getString(R.string.operation_details_transaction_to_key)
        binding.statusKey.text = dependency.getString(R.string.operation_details_transaction_status_key)
        binding.idKey.text = dependency.getString(R.string.operation_details_transaction_id_key)
    }

    override fun bind(item: TransactionDetails.TransactionInfo) {
        // Visibility and text are set together on every bind, so a reused holder does not keep a
        // row or value from its earlier item.
        binding.senderContainer.visibility = if (item.sender == null) View.GONE else View.VISIBLE
        binding.senderValue.text = item.sender
        binding.receiverContainer.visibility = if (item.receiver == null) View.GONE else View.VISIBLE
        binding.receiverValue.text = item.receiver
        binding.fromAmountContainer.visibility = if (item.fromAmount == null) View.GONE else View.VISIBLE
        // Amounts are formatted only when present; a null amount leaves the text null and its row
        // hidden.
        binding.fromAmountValue.text = item.fromAmount?.let { dependency.formatAmount(it) }
        binding.toAmountContainer.visibility = if (item.toAmount == null) View.GONE else View.VISIBLE
        binding.toAmountValue.text = item.toAmount?.let { dependency.formatAmount(it) }
        // Both when expressions cover the three OperationStatus2 values and are used as
        // expressions, so a new status will not compile until it is given a label and a colour
        // here.
        binding.statusValue.text = dependency.getString(
            when (item.status) {
                OperationStatus2.SUCCESS -> R.string.operation_details_transaction_status_value_success
                OperationStatus2.FAILURE -> R.string.operation_details_transaction_status_value_failed
                OperationStatus2.WAITING -> R.string.operation_details_transaction_status_value_in_progress
            }
        )
        // For example, WAITING shows the in-progress label in ui_black_coral, the same colour
        // OperationViewHolder uses for IN_PROCESS amounts.
        val color = when (item.status) {
            OperationStatus2.SUCCESS -> R.color.ui_success_dark
            OperationStatus2.FAILURE -> R.color.ui_error_dark
            OperationStatus2.WAITING -> R.color.ui_black_coral
        }
        binding.statusValue.setTextColorRes(color)

        // The id value is set directly, and no container visibility is toggled for it.
        binding.idValue.text = item.id
    }
}
