/*
 * Turns each key/value pair of an AccountDetails item into one row, in the order the pairs come,
 * inside the holder's linear root.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import recycler.KoinViewHolder

class OtherViewHolder(containerView: View) : KoinViewHolder<TransactionDetails.AccountDetails>(containerView) {

    private val binding = LinearRootBinding.bind(containerView)

    override fun bind(item: TransactionDetails.AccountDetails) {
        // Clears rows from an earlier bind; if details is empty, the root stays empty.
        binding.root.removeAllViews()
        val data = item.details
        data.forEach { (key, value) ->
            val row = OperationDetailsItemBinding.inflate(
                LayoutInflater.from(context), binding.root, false
            )
            row.key.text = key
            row.value.text = value
            binding.root.addView(row.root)
            row.value.enableMarquee()
        }
        // Applied after all rows exist, so the last row gets no bottom margin and each row before
        // it gets 10dp.
        binding.root.applyBottomSpacing()
    }
}
