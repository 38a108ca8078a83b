/*
 * Shows one payment method row. It picks the source or destination provider option by flow, fills
 * the name, arrival and fee text, loads the provider icon, and reports taps to the selection
 * callback.
 */
package app.paymentmethods.ui

import android.graphics.drawable.Drawable
import android.view.View
import app.paymentmethods.model.PaymentMethodItem
import app.payments3.Flow
import com.bumptech.glide.Glide
import app.ui.binding2.PaymentProviderItemBinding
import recycler.KoinViewHolder

class PaymentMethodViewHolder(
    containerView: View,
    private val onPaymentMethodSelectedListener: (PaymentMethodItem.PaymentMethod) -> Unit,
) : KoinViewHolder<PaymentMethodItem.PaymentMethod>(containerView) {

    private val binding = PaymentProviderItemBinding.bind(containerView)

    override fun bind(item: PaymentMethodItem.PaymentMethod) {
        // An EmptyFlow shows cardOption.to, and every other flow shows cardOption.from.
        val paymentProvidersOption = if (item.flow is Flow.EmptyFlow) {
            item.cardOption.to
        } else {
            item.cardOption.from
        }

        binding.providerName.text = paymentProvidersOption.name
        binding.arrivingText.text = paymentProvidersOption.arrival
        binding.feeText.text = paymentProvidersOption.fee

        val url = paymentProvidersOption.imageUrl
        // Clearing the pending Glide request first stops an earlier load on a recycled row from
        // overwriting the fallback resource later.
        if (url == null) {
            Glide.with(itemView).clear(binding.providerIcon)
            binding.providerIcon.setImageResource(paymentProvidersOption.imageFallbackRes)
        } else {
            Glide.with(itemView)
                .load(url)
                .placeholder(null)
                // The typed null selects the Drawable overload of error()
                .error(null as Drawable?)
                .into(binding.providerIcon)
        }

        // The listener is set again on every bind, so a recycled view reports the item it
        // currently shows.
        itemView.setOnClickListener { _ ->
            onPaymentMethodSelectedListener(item)
        }
    }
}
