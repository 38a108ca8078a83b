/*
 * List adapter for WalletAccount items that registers a single delegate for binding rows and diffs
 * lists with a custom callback.
 */
package payment.providers.ui

import app.model2.PaymentAccount.WalletAccount
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class PaymentProviderAdapter
    : DelegatingListAdapter<WalletAccount>(
    object : ItemDiffCallback<WalletAccount>() {
        // Balance and gamblingBalance are part of identity here, so a changed balance makes the
        // diff treat the row as a different item.
        override fun areItemsTheSame(oldItem: WalletAccount, newItem: WalletAccount): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.balance == newItem.balance
                    && oldItem.gamblingBalance == newItem.gamblingBalance
        }
    }
) {
    init {
        delegatesManager.addDelegate(PaymentProviderDelegate())
    }
}
