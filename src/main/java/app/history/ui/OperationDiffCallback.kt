/*
 * Decides item identity for paging diffs. Two items are the same only when both have the same
 * subtype and their keys match. Default operations match by id, card operations by full equality,
 * and date headers by their formatted text. Empty never matches, so a placeholder is always
 * removed and re-inserted instead of updated.
 */
package app.history.ui

import app.payments3.OperationItem
import recycler.ItemDiffCallback

internal class OperationDiffCallback : ItemDiffCallback<OperationItem>() {

    override fun areItemsTheSame(oldItem: OperationItem, newItem: OperationItem): Boolean {
        return when (oldItem) {
            is OperationItem.DefaultOperation -> {
                if (newItem is OperationItem.DefaultOperation) {
                    oldItem.id == newItem.id
                } else {
                    false
                }
            }

            is OperationItem.CardOperation -> {
                if (newItem is OperationItem.CardOperation) {
                    // Because this is full equality, any changed field counts as a different card.
                    oldItem == newItem
                } else {
                    false
                }
            }

            is OperationItem.DateHeader -> {
                if (newItem is OperationItem.DateHeader) {
                    oldItem.formattedDate == newItem.formattedDate
                } else {
                    false
                }
            }

            is OperationItem.Empty -> false
        }
    }
}
