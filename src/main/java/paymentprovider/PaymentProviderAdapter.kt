/*
 * Adapter delegate for every real card, meaning any item not equal to the empty ExternalCard,
 * which NewCardAdapter handles instead.
 */
package paymentprovider

import android.view.LayoutInflater
import android.view.ViewGroup
import payment.card.ExternalCard
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class PaymentProviderAdapter(private val mode: PaymentProviderMode) :
    ItemBindingAdapter<ExternalCard, ExternalCard, PaymentProviderViewHolder>() {

    /**
     * The exact negation of NewCardAdapter.accepts, so each item matches exactly one of the two
     * delegates.
     */
    override fun accepts(item: ExternalCard): Boolean = item != ExternalCard.getEmpty()

    override fun createViewHolder(parent: ViewGroup): PaymentProviderViewHolder =
        PaymentProviderViewHolder(
            mode, LayoutInflater.from(parent.context)
                .inflate(R.layout.item_payment_provider, parent, false)
        )
}
