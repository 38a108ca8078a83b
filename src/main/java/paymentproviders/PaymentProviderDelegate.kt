/*
 * Supplies the one view type for payment provider items: it accepts every item and inflates
 * item_payment_provider into a PaymentProviderViewHolder.
 */
package paymentproviders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.WithdrawalPaymentProvider
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PaymentProviderDelegate : ItemBindingAdapter<WithdrawalPaymentProvider, WithdrawalPaymentProvider, PaymentProviderViewHolder>() {

    override fun accepts(item: WithdrawalPaymentProvider): Boolean {
        return true
    }

    override fun createViewHolder(parent: ViewGroup): PaymentProviderViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Passing the parent with attachToRoot set to false gives the view layout params from the
        // parent, while the RecyclerView stays in charge of attaching it.
        val view = inflater.inflate(R.layout.item_payment_provider, parent, false)
        return PaymentProviderViewHolder(view)
    }

}
