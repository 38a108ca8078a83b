/*
 * Routes OperationEmptyNote items to AddNoteViewHolder: accepts matches them by type, and
 * createViewHolder inflates the empty-note layout and passes on the add-note callback given at
 * construction, so every holder it creates reports taps through that same callback.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.OperationEmptyNote
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class AddNoteDelegateAdapter(
    private val addNoteClickListener: () -> Unit
) : ItemBindingAdapter<OperationEmptyNote, TransactionDetails, AddNoteViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is OperationEmptyNote

    override fun createViewHolder(parent: ViewGroup): AddNoteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_note_empty, parent, false)
        return AddNoteViewHolder(view, addNoteClickListener)
    }
}
