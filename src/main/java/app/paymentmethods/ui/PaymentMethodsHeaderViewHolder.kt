/*
 * Sets the payment methods header title from the item's flow, reading the string through the
 * holder's dependency.
 */
package app.paymentmethods.ui

import android.view.View
import app.paymentmethods.model.PaymentMethodItem.Header
import com.zallavo.wallet.R
import app.ui.binding2.ItemCardPaymentMethodsHeaderBinding
import recycler.KoinViewHolder
import app.payments3.Flow

class PaymentMethodsHeaderViewHolder(containerView: View) :
    KoinViewHolder<Header>(containerView) {

    private val binding = ItemCardPaymentMethodsHeaderBinding.bind(containerView)

    override fun bind(item: Header) {
        // Any flow that is neither TopUpFlow nor EmptyFlow falls back to the payment title.
        binding.text.text = dependency.getString(
            when (item.flow) {
                is Flow.TopUpFlow -> R.string.card_payment_methods_header_top_up
                is Flow.EmptyFlow -> R.string.card_payment_methods_header_withdrawal
                else -> R.string.card_payment_methods_header_payment
            }
        )
    }
}
