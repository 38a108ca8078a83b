/*
 * Adapter delegate that takes only the empty ExternalCard and shows it as a "new card" row,
 * inflating the same layout as the delegate for real cards.
 */
package paymentprovider

import android.view.LayoutInflater
import android.view.ViewGroup
import payment.card.ExternalCard
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class NewCardAdapter(
    private val mode: PaymentProviderMode
) : ItemBindingAdapter<ExternalCard, ExternalCard, NewCardViewHolder>() {
    /**
     * Equality with ExternalCard.getEmpty() is the one test; every other card goes to
     * PaymentProviderAdapter.
     */
    override fun accepts(item: ExternalCard): Boolean = item == ExternalCard.getEmpty()
    override fun createViewHolder(parent: ViewGroup): NewCardViewHolder =
        NewCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_payment_provider, parent, false),
            mode
        )
}
