/*
 * A delegate that accepts every PaymentMethod and builds a PaymentProviderViewHolder for it from
 * the item_payment_provider layout.
 */
package paymentproviders2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.PaymentMethod
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class PaymentProviderDelegate : ItemBindingAdapter<PaymentMethod, PaymentMethod, PaymentProviderViewHolder>() {

    override fun accepts(item: PaymentMethod): Boolean = true

    /**
     * attachToRoot is false because RecyclerView attaches item views itself.
     */
    override fun createViewHolder(parent: ViewGroup): PaymentProviderViewHolder = PaymentProviderViewHolder(
        containerView = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_provider, parent, false)
    )
}
