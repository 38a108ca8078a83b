/*
 * Adapter delegate that accepts ReportAnIssueButton items. It builds a ReportAnIssueViewHolder
 * from its own layout and passes on a listener that takes a String.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class ReportAnIssueAdapterDelegate(
    private val reportAnIssueClickListener: (String) -> Unit
) : ItemBindingAdapter<
        TransactionDetails.ReportAnIssueButton, TransactionDetails, ReportAnIssueViewHolder>() {

    override fun accepts(item: TransactionDetails): Boolean {
        return item is TransactionDetails.ReportAnIssueButton
    }

    override fun createViewHolder(parent: ViewGroup): ReportAnIssueViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_operation_details_report_an_issue,
            parent,
            false
        )

        return ReportAnIssueViewHolder(itemView, reportAnIssueClickListener)
    }
}
