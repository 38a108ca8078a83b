/*
 * Adapter delegate that claims only PaymentMethodItem.PaymentMethod rows. It inflates
 * item_payment_method for them and gives each PaymentMethodViewHolder it creates the selection
 * callback.
 */
package app.paymentmethods.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.paymentmethods.model.PaymentMethodItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PaymentMethodDelegate(
    private val onPaymentMethodSelectedListener: (PaymentMethodItem.PaymentMethod) -> Unit
) : ItemBindingAdapter<PaymentMethodItem.PaymentMethod, PaymentMethodItem, PaymentMethodViewHolder>() {

    override fun accepts(item: PaymentMethodItem): Boolean = item is PaymentMethodItem.PaymentMethod

    override fun createViewHolder(parent: ViewGroup): PaymentMethodViewHolder {
        // The parent only supplies layout params here; false leaves adding the row view to the
        // list itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false)
        return PaymentMethodViewHolder(itemView, onPaymentMethodSelectedListener)
    }
}
