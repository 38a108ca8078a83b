/*
 * Delegate that claims every WalletAccount and inflates item_payment_provider into a
 * PaymentProviderViewHolder.
 */
package payment.providers.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.PaymentAccount.WalletAccount
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PaymentProviderDelegate
    : ItemBindingAdapter<WalletAccount, WalletAccount, PaymentProviderViewHolder>() {

    // It accepts every item, so this single delegate handles the whole list.
    override fun accepts(item: WalletAccount): Boolean = true

    // attachToRoot is false because RecyclerView attaches the view itself.
    override fun createViewHolder(parent: ViewGroup): PaymentProviderViewHolder {
        return PaymentProviderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_payment_provider, parent, false)
        )
    }
}
