/*
 * Renders a transfer's sent amount, received amount and fee into a linear container, followed by a
 * button that calls the fees click listener. The container's child rows are rebuilt from scratch
 * on every bind.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.ItemOperationDetailsOtherFromAmountFooterBinding
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class AmountsViewHolder(
    containerView: View,
    private val moreAboutFeesClickListener: () -> Unit
) :
    KoinViewHolder<TransactionDetails.FromAmountDetails>(containerView) {

    private val binding: LinearRootBinding = LinearRootBinding.bind(containerView)

    override fun bind(item: TransactionDetails.FromAmountDetails) {
        // Clearing first keeps a recycled holder from stacking the rows of a previous item on top
        // of the new ones.
        binding.root.removeAllViews()

        val inflater = LayoutInflater.from(context)
        // This local binding shadows the field, so the container is reached as this.binding below.
        val binding = OperationDetailsItemBinding.inflate(inflater, binding.root, false)

        binding.key.text = dependency.getString(R.string.operation_details_other_in_amount_key)
        binding.value.text = dependency.formatAmount(item.fromAmount)

        this.binding.root.addView(binding.root)
        binding.value.enableMarquee()

        // The footer holds the received amount, the fee and the fees button. It is inflated
        // unattached and added after the header row, so it appears below it.
        val footerBinding =
            ItemOperationDetailsOtherFromAmountFooterBinding.inflate(
                inflater,
                this.binding.root,
                false
            )

        with(footerBinding) {
            vOperationToAmountKey.text =
                dependency.getString(R.string.operation_details_other_out_amount_key)
            vOperationToAmountValue.text = dependency.formatAmount(item.toAmount)

            vOperationFeeAmountKey.text =
                dependency.getString(R.string.operation_details_other_in_fee_key)
            vOperationFeeAmountValue.text = dependency.formatAmount(item.feeAmount)

            vOperationMoreAboutFeeButton.text =
                dependency.getString(R.string.operation_details_other_more_about_fees)

            // A new listener is set on each bind. It calls the constructor listener with no item
            // data.
            vOperationMoreAboutFeeButton.setOnClickListener {
                moreAboutFeesClickListener()
            }
        }

        this.binding.root.addView(footerBinding.root)
        footerBinding.vOperationToAmountValue.enableMarquee()
        footerBinding.vOperationFeeAmountValue.enableMarquee()
        // Spacing is applied last, after every row is in the container.
        this.binding.root.applyBottomSpacing()
    }
}
