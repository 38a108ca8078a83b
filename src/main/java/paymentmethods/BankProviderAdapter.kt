/*
 * Adapter delegate for every PaymentProviderItem whose alias is not FROM_CARD, drawn with the
 * shared payment-method layout. CardProviderAdapter takes exactly the FROM_CARD items, so the two
 * split provider items with no overlap. Row clicks are reported as adapter positions through
 * clickListener.
 */
package paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.ListItem
import app.payments2.PaymentProviderType
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class BankProviderAdapter(
    private val clickListener: (position: Int) -> Unit,
) : ItemBindingAdapter<ListItem.PaymentProviderItem, ListItem, BankProviderViewHolder>() {

    override fun accepts(item: ListItem): Boolean = item is ListItem.PaymentProviderItem
            && item.paymentProvider.providerAlias != PaymentProviderType.FROM_CARD

    override fun createViewHolder(parent: ViewGroup): BankProviderViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method, parent, false)
            .let { BankProviderViewHolder(it) }
            .apply { setClickListener(containerView, clickListener) }
    }
}
