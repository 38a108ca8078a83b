/*
 * Lists the outgoing amount and the fee of an operation as two key/value rows, then adds a button
 * whose taps go to the onMoreAboutFeesClick callback. The rows and the button are rebuilt on every
 * bind, and bottom spacing is applied once all children are in place.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class FeesViewHolder(
    containerView: View,
    private val onMoreAboutFeesClick: () -> Unit
) : KoinViewHolder<TransactionDetails.ToAmountDetails>(containerView) {

    private val binding = LinearRootBinding.bind(containerView)

    /**
     * The clicked view is ignored; the parameter is there only so this function fits as a View
     * click listener reference.
     */
    private fun onMoreFeesClicked(container: View) {
        onMoreAboutFeesClick.invoke()
    }

    override fun bind(item: TransactionDetails.ToAmountDetails) {
        // Clears the rows and button from an earlier bind so they are not stacked twice on a
        // reused holder.
        binding.root.removeAllViews()
        // mapOf keeps insertion order, so the amount row always comes before the fee row.
        val data = mapOf(
            dependency.getString(R.string.operation_details_other_out_amount_key) to
                    dependency.formatAmount(item.toAmount),
            dependency.getString(R.string.operation_details_other_out_fee_key) to
                    dependency.formatAmount(item.feeAmount)
        )
        data.forEach { (key, value) ->
            val row = OperationDetailsItemBinding.inflate(
                LayoutInflater.from(context), binding.root, false
            )
            row.key.text = key
            row.value.text = value
            binding.root.addView(row.root)
            row.value.enableMarquee()
        }

        val button = LayoutInflater.from(context)
            .inflate(R.layout.item_operation_details_other_button, binding.root, false).apply {
                // The button text is set only when the inflated root is a TextView; otherwise no
                // label is set here.
                if (this is TextView) {
                    text = dependency.getString(R.string.operation_details_other_more_about_fees)
                }
            }
        button.setOnClickListener(::onMoreFeesClicked)
        binding.root.addView(button)
        // Runs last, so the button, as the final child, gets no bottom margin, while both rows
        // above it get 10dp.
        binding.root.applyBottomSpacing()
    }
}
