/*
 * Routes OperationNote items to NoteViewHolder: accepts matches by type, and createViewHolder
 * inflates the note layout and gives each holder the edit-note callback supplied when the delegate
 * was built.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.OperationNote
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class NoteDelegateAdapter(
    private val editNoteClickListener: () -> Unit
) : ItemBindingAdapter<OperationNote, TransactionDetails, NoteViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is OperationNote

    override fun createViewHolder(parent: ViewGroup): NoteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_note, parent, false)
        return NoteViewHolder(view, editNoteClickListener)
    }
}
