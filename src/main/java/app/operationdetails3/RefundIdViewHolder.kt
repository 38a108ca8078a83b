/*
 * Shows an operation's transaction or payment id and its refund id as two optional rows. Each row
 * is hidden when its value is null.
 */
package app.operationdetails3

import android.view.Gravity
import android.view.View
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.RefundTransactionBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class RefundIdViewHolder(containerView: View) : KoinViewHolder<TransactionDetails.GeneralDetails>(containerView) {

    private val binding = RefundTransactionBinding.bind(containerView)

    /**
     * The refund label never changes, so it is set once here; the id label depends on isPaymentId
     * and is set on every bind.
     */
    init {
        binding.refundKey.text = dependency.getString(R.string.operation_details_general_refund_id_key)
    }

    override fun bind(item: TransactionDetails.GeneralDetails) {
        // A null id hides the whole row, while its text is still set to null below.
        binding.transactionContainer.visibility = if (item.id == null) View.GONE else View.VISIBLE
        binding.transactionKey.text = dependency.getString(
            if (item.isPaymentId) R.string.operation_details_general_id_key
            else R.string.operation_details_general_transaction_id_key
        )
        binding.transactionValue.text = item.id
        // On every bind, selection is reset and gravity set before marquee is turned on again, for
        // both the id value and the refund value.
        binding.transactionValue.isSelected = false
        binding.transactionValue.gravity = Gravity.END
        binding.transactionValue.enableMarquee()
        binding.refundContainer.visibility = if (item.refundId == null) View.GONE else View.VISIBLE
        binding.refundValue.text = item.refundId
        binding.refundValue.isSelected = false
        binding.refundValue.gravity = Gravity.END
        binding.refundValue.enableMarquee()
    }
}
