/*
 * Turns the report-an-issue button layout into a receipt button: bind sets the receipt title on
 * the button and forwards taps, with the bound item, to the callback.
 */
package app.operationdetails3

import android.view.View
import app.payments3.TransactionDetails.Receipt
import app.ui.binding2.ReportIssueBinding
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class ReceiptButtonViewHolder(
    containerView: View,
    private val receiptButtonClickListener: (Receipt) -> Unit
) : KoinViewHolder<Receipt>(containerView) {
    private val binding = ReportIssueBinding.bind(containerView)

    override fun bind(item: Receipt) {
        binding.reportIssueButton.applyState(
            Button.State(dependency.getString(R.string.receipt_title), false)
        )
        // Replaced on every bind so that a recycled holder reports the item it currently shows.
        binding.reportIssueButton.setOnClickListener {
            onReceiptButtonClick(item)
        }
    }

    private fun onReceiptButtonClick(item: Receipt) {
        receiptButtonClickListener(item)
    }
}
