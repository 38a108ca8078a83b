/*
 * Adapter delegate for the PaymentProviderItem whose alias is FROM_CARD, the exact complement of
 * BankProviderAdapter's check, so each provider row has one delegate. It inflates the shared
 * payment-method layout and reports row clicks to clickListener by adapter position.
 */
package paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.ListItem
import app.payments2.PaymentProviderType
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class CardProviderAdapter(
    private val clickListener: (position: Int) -> Unit,
) : ItemBindingAdapter<ListItem.PaymentProviderItem, ListItem, CardProviderViewHolder>() {

    override fun accepts(item: ListItem): Boolean = item is ListItem.PaymentProviderItem
            && item.paymentProvider.providerAlias == PaymentProviderType.FROM_CARD

    override fun createViewHolder(parent: ViewGroup): CardProviderViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method, parent, false)
            .let { CardProviderViewHolder(it) }
            .apply { setClickListener(containerView, clickListener) }
    }
}
