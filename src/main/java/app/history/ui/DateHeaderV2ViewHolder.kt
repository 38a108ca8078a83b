/*
 * Shows a date header row for OperationsHistoryAdapter by writing the item's preformatted date
 * into the layout's single text view.
 */
package app.history.ui

import android.view.View
import app.payments3.OperationItem
import app.ui.binding2.TextViewBinding3
import recycler.BaseViewHolder

internal class DateHeaderV2ViewHolder(
    containerView: View
) : BaseViewHolder<OperationItem.DateHeader>(containerView) {

    private val binding = TextViewBinding3.bind(containerView)

    override fun bind(item: OperationItem.DateHeader) {
        binding.text.text = item.formattedDate
    }
}
