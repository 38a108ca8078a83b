/*
 * List adapter for card payment providers that sends every row to a single delegate and passes on
 * whether the list shows debit sources or credit destinations. Items count as the same when they
 * are equal.
 */
package app.paymentprovider2

import app.payments3.CardPaymentProvider
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

/** Поставщик платежей
 * @param isFromProviderAdapter true, если адаптер для источника списания
 */
class PaymentProviderAdapter(
    isFromProviderAdapter: Boolean,
) : DelegatingListAdapter<CardPaymentProvider>(object : ItemDiffCallback<CardPaymentProvider>() {
    override fun areItemsTheSame(oldItem: CardPaymentProvider, newItem: CardPaymentProvider): Boolean =
        oldItem == newItem
}) {
    init {
        delegatesManager.addDelegate(
            PaymentProviderDelegate(isFromProviderAdapter)
        )
    }
}
