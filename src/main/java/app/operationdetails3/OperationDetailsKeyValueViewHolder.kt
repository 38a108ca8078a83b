/*
 * Renders OtherDetails as a run of key/value rows, built at bind time inside a root layout.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails.OtherDetails
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import recycler.KoinViewHolder

internal class OperationDetailsKeyValueViewHolder(
    containerView: View
) : KoinViewHolder<OtherDetails>(containerView) {
    private val binding = LinearRootBinding.bind(containerView)

    override fun bind(item: OtherDetails) {
        // Clears rows left by a previously bound item, since recycled holders are rebound; without
        // this, rows would pile up. An item with no details leaves the container empty.
        binding.root.removeAllViews()
        item.details.forEach { (key, value) ->
            val viewBinding = OperationDetailsItemBinding.inflate(
                LayoutInflater.from(context),
                binding.root,
                false
            ).apply {
                this.key.text = key
                this.value.text = value
                binding.root.addView(root)
            }
            viewBinding.value.enableMarquee()
        }
        binding.root.applyBottomSpacing()
    }
}
