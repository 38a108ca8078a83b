/*
 * Shows a date header row for OperationsAdapter by writing the item's preformatted date into the
 * layout's text view.
 */
package app.history.ui

import android.view.View
import app.payments3.OperationItem
import app.ui.binding2.TextBinding22
import recycler.BaseViewHolder

internal class DateHeaderViewHolder(
    containerView: View
) : BaseViewHolder<OperationItem.DateHeader>(containerView) {

    private val binding = TextBinding22.bind(containerView)

    override fun bind(item: OperationItem.DateHeader) {
        binding.text.text = item.formattedDate
    }
}
