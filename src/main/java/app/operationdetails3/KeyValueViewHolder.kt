/*
 * Renders each entry of an exchange-rate item's details as one key/value row in a linear
 * container. The rows are rebuilt on every bind.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import recycler.KoinViewHolder

class KeyValueViewHolder(containerView: View) :
    KoinViewHolder<TransactionDetails.ExchangeRateDetails>(containerView) {

    private val binding = LinearRootBinding.bind(containerView)

    override fun bind(item: TransactionDetails.ExchangeRateDetails) {
        binding.root.removeAllViews()
        // Entries become rows in iteration order. An empty details collection leaves the container
        // with no rows, though bottom spacing is still applied.
        item.details.forEach { entry ->
            val inflater = LayoutInflater.from(context)
            // Shadows the field, so the container is reached through this.binding on the next
            // lines.
            val binding = OperationDetailsItemBinding.inflate(inflater, binding.root, false)
            binding.key.text = entry.key
            binding.value.text = entry.value
            this.binding.root.addView(binding.root)
            binding.value.enableMarquee()
        }
        binding.root.applyBottomSpacing()
    }
}
