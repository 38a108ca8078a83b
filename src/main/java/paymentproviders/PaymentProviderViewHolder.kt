/*
 * Binds one withdrawal payment provider to a carousel item view. The provider name goes into the
 * text, the logo is loaded through Glide, and the page indicator is updated from the adapter's
 * item count and this holder's position. Parts of the carousel layout that this item does not use
 * are hidden once, at construction, instead of on every bind.
 */
package paymentproviders

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.payments2.WithdrawalPaymentProvider
import app.ui.binding2.CarouselItemBinding
import com.bumptech.glide.Glide
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class PaymentProviderViewHolder(containerView: View) : KoinViewHolder<WithdrawalPaymentProvider>(containerView) {

    private val binding = CarouselItemBinding.bind(containerView)

    init {
        binding.initials.isVisible = false
        binding.description.isVisible = false
        binding.cardContainer.isVisible = false
        // Removing the tint lets provider logos show in their own colours instead of being tinted.
        binding.icon.imageTintList = null
    }

    override fun bind(item: WithdrawalPaymentProvider) {
        binding.text.text = item.paymentProvider.name
        val imageUrl = item.paymentProvider.imageUrl
        // Null or blank URLs cancel any pending load and show the placeholder directly.
        if (imageUrl != null && imageUrl.isNotBlank()) {
            // No placeholder is drawn while the image loads; the placeholder drawable appears only
            // if the load fails.
            Glide.with(context)
                .load(imageUrl)
                .placeholder(null)
                .error(R.drawable.ic_withdrawal_placeholder)
                .into(binding.icon)
        } else {
            Glide.with(context).clear(binding.icon)
            binding.icon.setImageResource(R.drawable.ic_withdrawal_placeholder)
        }
        // The indicator update is skipped when the holder has no adapter or no valid position;
        // with 5 items and position 2 it receives (5, 2).
        bindingAdapter?.let {
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                binding.indicator.updatePagerState(it.itemCount, pos)
            }
        }
    }

}
