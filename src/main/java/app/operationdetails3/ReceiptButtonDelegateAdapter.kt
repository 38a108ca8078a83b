/*
 * Routes Receipt items to ReceiptButtonViewHolder. createViewHolder reuses the report-an-issue
 * layout for the receipt button and passes the receipt callback to each holder it creates, so a
 * tap hands back the Receipt item.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.Receipt
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class ReceiptButtonDelegateAdapter(
    private val receiptButtonClickListener: (Receipt) -> Unit
) : ItemBindingAdapter<Receipt, TransactionDetails, ReceiptButtonViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is Receipt

    override fun createViewHolder(parent: ViewGroup): ReceiptButtonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_report_an_issue, parent, false)
        return ReceiptButtonViewHolder(view, receiptButtonClickListener)
    }
}
