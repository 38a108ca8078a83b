/*
 * Adapter delegate that claims only Header rows. It creates a PaymentMethodsHeaderViewHolder over
 * an inflated item_card_payment_methods_header view and leaves attachment to the list.
 */
package app.paymentmethods.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.paymentmethods.model.PaymentMethodItem
import app.paymentmethods.model.PaymentMethodItem.Header
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PaymentMethodsHeaderDelegate : ItemBindingAdapter<Header, PaymentMethodItem, PaymentMethodsHeaderViewHolder>() {

    /**
     * Header here is the PaymentMethodItem.Header subtype imported above.
     */
    override fun accepts(item: PaymentMethodItem): Boolean = item is Header

    override fun createViewHolder(parent: ViewGroup): PaymentMethodsHeaderViewHolder =
        PaymentMethodsHeaderViewHolder(
            containerView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_payment_methods_header,
                parent,
                false
            )
        )
}
