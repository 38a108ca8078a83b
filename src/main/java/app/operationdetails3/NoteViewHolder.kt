/*
 * Shows an operation's note under a fixed header, with an edit link whose taps are passed on to
 * the onEditNoteClick callback.
 */
package app.operationdetails3

import android.text.SpannableString
import android.view.View
import app.core.fragments.setLinkSpan
import app.payments3.TransactionDetails
import app.ui.binding2.OperationNoteBinding
import app.ui.widgets.SpanMovementMethod
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class NoteViewHolder(
    containerView: View,
    private val onEditNoteClick: () -> Unit
) : KoinViewHolder<TransactionDetails.OperationNote>(containerView) {

    private val binding = OperationNoteBinding.bind(containerView)

    /**
     * The header and the link text do not depend on the item, so they are built once per holder
     * instead of on every bind.
     */
    init {
        binding.header.text = dependency.getString(R.string.operation_details_note_header)
        val edit = dependency.getString(R.string.operation_details_edit)
        val editSpannable = SpannableString(edit)
        // The span is given the edit label and onEditClicked, which forwards the tap to the
        // callback passed to the constructor.
        editSpannable.setLinkSpan(context, edit, edit, ::onEditClicked)
        binding.edit.text = editSpannable
        binding.edit.movementMethod = SpanMovementMethod(binding.edit, editSpannable)
    }

    private fun onEditClicked() {
        onEditNoteClick.invoke()
    }

    /**
     * Only the note text is replaced, so the header and link set up in init stay the same when the
     * holder is reused.
     */
    override fun bind(item: TransactionDetails.OperationNote) {
        binding.value.text = item.note
    }
}
