/*
 * Shows the placeholder row offered when an operation has no address: a fixed header and an "add"
 * label that acts as a link and forwards taps to the callback supplied by
 * AddAddressDelegateAdapter.
 */
package app.operationdetails3

import android.text.SpannableString
import android.view.View
import app.core.fragments.setLinkSpan
import app.payments3.TransactionDetails.OperationEmptyAddress
import app.ui.binding2.EmptyAddressBinding
import app.ui.widgets.SpanMovementMethod
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class AddAddressViewHolder(
    containerView: View,
    private val addAddressClickListener: () -> Unit
) : KoinViewHolder<OperationEmptyAddress>(containerView) {

    private val binding = EmptyAddressBinding.bind(containerView)

    /**
     * All text is set once here rather than in bind, because none of it depends on the item; a
     * recycled holder keeps it unchanged, which is why bind is empty.
     */
    init {
        binding.emptyAddressHeader.text = dependency.getString(R.string.operation_details_address_header)
        val addString = dependency.getString(R.string.operation_details_add)
        val addSpannable = SpannableString(addString)
        addSpannable.setLinkSpan(context, addString, addString) {
            onAddAddressClick()
        }
        binding.addAddressButton.text = addSpannable
        binding.addAddressButton.movementMethod = SpanMovementMethod(binding.addAddressButton, addSpannable)
    }

    override fun bind(item: OperationEmptyAddress) {
    }

    private fun onAddAddressClick() {
        addAddressClickListener()
    }
}
