/*
 * List adapter for the card carousel. It sends each card to one of two delegates, the real-card
 * one or the new-card one, both in the same mode.
 */
package paymentprovider

import payment.card.ExternalCard
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

internal class PaymentProviderListAdapter(mode: PaymentProviderMode = PaymentProviderMode.FROM) :
    DelegatingListAdapter<ExternalCard>(object : ItemDiffCallback<ExternalCard>() {
        /**
         * Items count as the same when their ids match; the contents check comes from
         * ItemDiffCallback.
         */
        override fun areItemsTheSame(oldItem: ExternalCard, newItem: ExternalCard): Boolean {
            return oldItem.id == newItem.id
        }
    }) {
    init {
        // The two accepts checks never overlap, so the order these delegates are added in does not
        // change which one handles a given item.
        delegatesManager.addDelegate(PaymentProviderAdapter(mode))
        delegatesManager.addDelegate(NewCardAdapter(mode))
    }
}
