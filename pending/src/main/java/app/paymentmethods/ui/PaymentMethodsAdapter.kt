package app.paymentmethods.ui

import app.paymentmethods.model.PaymentMethodItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class PaymentMethodsAdapter(
    onPaymentMethodSelectedListener: (PaymentMethodItem.PaymentMethod) -> Unit
) : DelegatingListAdapter<PaymentMethodItem>(
    diffCallback = object : ItemDiffCallback<PaymentMethodItem>() {
        /**
         * Any two headers count as the same row. Payment methods match only when both the provider
         * option id and the fee info option id are equal. Mixed types never match.
         */
        override fun areItemsTheSame(oldItem: PaymentMethodItem, newItem: PaymentMethodItem): Boolean =
            when {
                oldItem is PaymentMethodItem.Header && newItem is PaymentMethodItem.Header ->
                    true

                oldItem is PaymentMethodItem.PaymentMethod && newItem is PaymentMethodItem.PaymentMethod ->
                    oldItem.cardOption.paymentProviderOption.id == newItem.cardOption.paymentProviderOption.id &&
                            oldItem.cardOption.feeInfoOption.id == newItem.cardOption.feeInfoOption.id

                else -> false
            }
    }

) {
    init {
        // Each delegate claims items through its own accepts check, so the two delegates never
        // compete for the same item.
        addDelegate<PaymentMethodItem, PaymentMethodItem.PaymentMethod, PaymentMethodViewHolder>(
            PaymentMethodDelegate(onPaymentMethodSelectedListener)
        )

        addDelegate<PaymentMethodItem, PaymentMethodItem.Header, PaymentMethodsHeaderViewHolder>(
            PaymentMethodsHeaderDelegate()
        )
    }
}
