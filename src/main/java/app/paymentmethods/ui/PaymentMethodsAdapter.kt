/*
 * List adapter for the payment methods screen. It hands each row to a PaymentMethodDelegate or a
 * PaymentMethodsHeaderDelegate and decides item identity with its own diff rules.
 */
package app.paymentmethods.ui

import app.paymentmethods.model.PaymentMethodItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class PaymentMethodsAdapter(
    onPaymentMethodSelectedListener: (PaymentMethodItem.PaymentMethod) -> Unit
) : DelegatingListAdapter<PaymentMethodItem>(
    itemCallback = object : ItemDiffCallback<PaymentMethodItem>() {
        override fun areItemsTheSame(oldItem: PaymentMethodItem, newItem: PaymentMethodItem): Boolean =
            when {
                // Any two headers count as the same item, whatever their flow.
                oldItem is PaymentMethodItem.Header && newItem is PaymentMethodItem.Header ->
                    true

                // Payment methods match only when both the source and destination option ids are
                // equal; for example, from 3 to 7 and from 3 to 8 are different items.
                oldItem is PaymentMethodItem.PaymentMethod && newItem is PaymentMethodItem.PaymentMethod ->
                    oldItem.cardOption.from.id == newItem.cardOption.from.id &&
                            oldItem.cardOption.to.id == newItem.cardOption.to.id

                else -> false
            }
    }

) {
    init {
        delegatesManager.addDelegate(
            PaymentMethodDelegate(onPaymentMethodSelectedListener)
        )

        delegatesManager.addDelegate(
            PaymentMethodsHeaderDelegate()
        )
    }
}
