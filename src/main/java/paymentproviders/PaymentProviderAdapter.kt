/*
 * Feeds withdrawal payment providers into a delegating list adapter with a single delegate. When
 * the list is diffed, two entries count as the same item only when both the provider alias and the
 * option match.
 */
package paymentproviders

import app.payments2.WithdrawalPaymentProvider
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class PaymentProviderAdapter : DelegatingListAdapter<WithdrawalPaymentProvider>(
    itemCallback = object : ItemDiffCallback<WithdrawalPaymentProvider>() {
        override fun areItemsTheSame(oldItem: WithdrawalPaymentProvider, newItem: WithdrawalPaymentProvider): Boolean {
            if (oldItem.paymentProvider.providerAlias != newItem.paymentProvider.providerAlias) return false
            if (oldItem.option != newItem.option) return false
            return true
        }
    }
) {

    // The delegate is registered during construction, so it is already in place before the adapter
    // is used for any item.
    init {
        delegatesManager.addDelegate(PaymentProviderDelegate())
    }

}
