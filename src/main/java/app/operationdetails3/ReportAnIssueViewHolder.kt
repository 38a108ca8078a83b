/*
 * Shows a report-an-issue button that is always bound with loading false. A tap sends the bound
 * item's message string to the listener.
 */
package app.operationdetails3

import android.view.View
import app.payments3.TransactionDetails
import app.ui.binding2.ReportIssueBinding
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class ReportAnIssueViewHolder(
    containerView: View,
    private val reportAnIssueClickListener: (String) -> Unit
) :
    KoinViewHolder<TransactionDetails.ReportAnIssueButton>(containerView) {

    private val binding: ReportIssueBinding = ReportIssueBinding.bind(containerView)

    override fun bind(item: TransactionDetails.ReportAnIssueButton) {
        binding.reportIssueButton.applyState(
            Button.ButtonState(
                dependency.getString(R.string.operation_details_report_an_issue),
                loading = false
            )
        )

        // The listener is reset on each bind so the captured message belongs to the item currently
        // shown.
        binding.reportIssueButton.setOnClickListener {
            reportAnIssueClickListener(item.message)
        }
    }
}
