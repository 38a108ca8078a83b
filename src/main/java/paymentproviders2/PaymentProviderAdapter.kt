/*
 * A list adapter that shows PaymentMethod entries through a single delegate,
 * PaymentProviderDelegate. Two entries count as the same item when their providerAlias values
 * match.
 */
package paymentproviders2

import app.payments2.PaymentMethod
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

internal class PaymentProviderAdapter(
) : DelegatingListAdapter<PaymentMethod>(itemCallback = object : ItemDiffCallback<PaymentMethod>() {

    /**
     * Item identity rests only on providerAlias, so two methods with equal aliases are treated as
     * one row.
     */
    override fun areItemsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod): Boolean {
        return oldItem.providerAlias == newItem.providerAlias
    }

}) {

    init {
        delegatesManager.addDelegate(PaymentProviderDelegate())
    }
}
