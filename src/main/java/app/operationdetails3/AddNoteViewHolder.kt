/*
 * Shows a fixed note header and a tappable "add" label for a transaction that has no note. All
 * text and the link are set once when the holder is built, and tapping the link calls the click
 * listener supplied by the caller.
 */
package app.operationdetails3

import android.text.SpannableString
import android.view.View
import app.core.fragments.setLinkSpan
import app.payments3.TransactionDetails
import app.ui.binding2.DetailsNoteBinding
import app.ui.widgets.SpanMovementMethod
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class AddNoteViewHolder(
    containerView: View,
    private val addNoteClickListener: () -> Unit
) :
    KoinViewHolder<TransactionDetails.OperationEmptyNote>(containerView) {

    private val binding = DetailsNoteBinding.bind(containerView)

    init {
        binding.noteHeader.text = dependency.getString(R.string.operation_details_note_header)
        val addString = dependency.getString(R.string.operation_details_add)
        // The whole string is passed as both the full text and the linked part, so the entire
        // label is clickable.
        val addSpannable = SpannableString(addString).also {
            it.setLinkSpan(context, addString, addString) {
                addNoteClickListener()
            }
        }
        binding.noteAdd.text = addSpannable
        // The movement method is built on this same spannable so that taps on the label reach the
        // span's click action.
        binding.noteAdd.movementMethod = SpanMovementMethod(binding.noteAdd, addSpannable)
    }

    /**
     * Left empty because no field of the item is read; init already sets all content.
     */
    override fun bind(item: TransactionDetails.OperationEmptyNote) {

    }
}
