/*
 * A view holder that shows one payment provider as a carousel item: its name, a logo loaded with
 * Glide, and a pager indicator showing its position.
 */
package paymentproviders2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.payments2.PaymentMethod
import app.ui.binding2.CarouselItemBinding
import com.bumptech.glide.Glide
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class PaymentProviderViewHolder(containerView: View,) : KoinViewHolder<PaymentMethod>(containerView) {

    /**
     * The carousel layout is reused, so the initials, description and card parts are hidden once
     * here. The tint is removed so logos keep their own colors.
     */
    private val binding: CarouselItemBinding = CarouselItemBinding.bind(containerView).apply {
        initials.visibility = View.GONE
        description.visibility = View.GONE
        cardContainer.visibility = View.GONE
        icon.imageTintList = null
    }

    override fun bind(item: PaymentMethod) {
        binding.text.text = item.name
        // A null or blank URL clears any earlier load and shows the placeholder directly.
        if (!item.imageUrl.isNullOrBlank()) {
            Glide.with(containerView)
                .load(item.imageUrl)
                .placeholder(null)
                .error(R.drawable.ic_top_up_placeholder)
                .into(binding.icon)
        } else {
            // Clearing first stops an earlier load on a recycled row from replacing the
            // placeholder later.
            Glide.with(containerView).clear(binding.icon)
            binding.icon.setImageResource(R.drawable.ic_top_up_placeholder)
        }

        // The indicator is updated only when the holder is bound to an adapter and has a valid
        // position.
        val adapter = bindingAdapter
        if (adapter != null) {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                binding.indicator.updatePagerState(adapter.itemCount, position)
            }
        }
    }
}
