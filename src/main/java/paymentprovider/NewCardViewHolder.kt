/*
 * View holder for the "new card" row. Its icon, text and hidden views are set once, since the row
 * never depends on the item, and bind only updates the pager indicator.
 */
package paymentprovider

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import payment.card.ExternalCard
import com.zallavo.wallet.R
import app.ui.binding2.CarouselItemBinding
import recycler.KoinViewHolder

internal class NewCardViewHolder(containerView: View, mode: PaymentProviderMode) :
    KoinViewHolder<ExternalCard>(containerView) {
    private val binding = CarouselItemBinding.bind(containerView)

    /**
     * Set in init rather than in bind because nothing here changes with the item, so a recycled
     * holder keeps the right content.
     */
    init {
        binding.initials.isVisible = false
        binding.description.isVisible = false
        binding.cardContainer.isVisible = false
        binding.icon.setImageResource(R.drawable.ic_bank_card)
        // FROM uses the source wording and TO the destination wording; the mode is fixed for the
        // holder's lifetime.
        binding.text.text = when (mode) {
            PaymentProviderMode.FROM ->
                dependency.getString(R.string.payment_provider_source_new_card)

            PaymentProviderMode.TO ->
                dependency.getString(R.string.payment_provider_source_to_new_card)
        }
    }

    override fun bind(item: ExternalCard) {

        // Skipped while the holder is not attached to an adapter, and also when the position is
        // NO_POSITION, as it can be during layout changes. Otherwise the indicator gets the item
        // count and this position.
        bindingAdapter?.let {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                binding.indicator.updatePagerState(it.itemCount, position)
            }
        }
    }

}
