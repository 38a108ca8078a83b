/*
 * Shows a single fee row followed by a fees button inside a linear container. Like the amounts
 * holder, it clears and rebuilds its rows on each bind, then applies bottom spacing.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import app.ui.binding2.OperationDetailsOtherButtonBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class FeeViewHolder(
    containerView: View,
    private val moreAboutFeesClickListener: () -> Unit
) :
    KoinViewHolder<TransactionDetails.FeeAmountDetails>(containerView) {

    private val binding: LinearRootBinding = LinearRootBinding.bind(containerView)

    override fun bind(item: TransactionDetails.FeeAmountDetails) {
        binding.root.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Shadows the field binding, so the container is reached through this.binding.
        val binding = OperationDetailsItemBinding.inflate(inflater, binding.root, false)

        binding.key.text = dependency.getString(R.string.operation_details_fee_key)
        binding.value.text = dependency.formatAmount(item.feeAmount)

        this.binding.root.addView(binding.root)
        binding.value.enableMarquee()

        val moreAboutFeesBinding =
            OperationDetailsOtherButtonBinding.inflate(inflater, this.binding.root, false)
        (moreAboutFeesBinding.root as? TextView)?.text =
            dependency.getString(R.string.operation_details_fee_more_about_fees)

        moreAboutFeesBinding.root.setOnClickListener {
            moreAboutFeesClickListener()
        }

        this.binding.root.addView(moreAboutFeesBinding.root)
        // Spacing is applied only after both the fee row and the button are added.
        this.binding.root.applyBottomSpacing()
    }
}
