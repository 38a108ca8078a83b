/*
 * View holder for a saved card in the carousel. Its label combines the direction, the card system
 * and the last four PAN digits.
 */
package paymentprovider

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import payment.card.ExternalCard
import payment.card.PaymentSystem
import com.zallavo.wallet.R
import app.ui.binding2.CarouselItemBinding
import recycler.KoinViewHolder

internal class PaymentProviderViewHolder(
    private val mode: PaymentProviderMode,
    containerView: View
) : KoinViewHolder<ExternalCard>(containerView) {

    private val binding = CarouselItemBinding.bind(containerView)

    /**
     * Shared by every card, so it is set once; bind sets the parts that depend on the item.
     */
    init {
        binding.initials.isVisible = false
        binding.description.isVisible = false
        binding.icon.setImageResource(R.drawable.ic_bank_card)
    }

    override fun bind(item: ExternalCard) {
        // Mode selects the source or destination strings. MIR, HUMO, UZCARD and UNKNOWN share one
        // fallback string per mode. The format arguments are the last four PAN characters, for
        // example a PAN ending 1234 gives "1234"; takeLast returns the whole PAN when it is
        // shorter than four.
        binding.text.text = dependency.format(
            when (mode) {
                PaymentProviderMode.FROM -> when (item.paymentSystem) {
                    PaymentSystem.VISA -> R.string.payment_provider_source_visa
                    PaymentSystem.MASTERCARD -> R.string.payment_provider_source_mastercard
                    PaymentSystem.MAESTRO -> R.string.payment_provider_source_maestro
                    PaymentSystem.MIR,
                    PaymentSystem.HUMO,
                    PaymentSystem.UZCARD,
                    PaymentSystem.UNKNOWN -> R.string.payment_provider_source_zallavo_card
                }

                PaymentProviderMode.TO -> when (item.paymentSystem) {
                    PaymentSystem.VISA -> R.string.payment_provider_destination_visa
                    PaymentSystem.MASTERCARD -> R.string.payment_provider_destination_mastercard
                    PaymentSystem.MAESTRO -> R.string.payment_provider_destination_maestro
                    PaymentSystem.MIR,
                    PaymentSystem.HUMO,
                    PaymentSystem.UZCARD,
                    PaymentSystem.UNKNOWN -> R.string.payment_provider_destination_zallavo_card
                }
            }, item.pan.takeLast(4)
        )

        // Only UNKNOWN hides the logo container. MIR, HUMO and UZCARD keep it visible with an
        // empty image.
        binding.cardContainer.isVisible = item.paymentSystem != PaymentSystem.UNKNOWN

        // 0 clears the logo for systems without one
        val cardImage = when (item.paymentSystem) {
            PaymentSystem.VISA -> R.drawable.ic_bank_card_visa
            PaymentSystem.MASTERCARD -> R.drawable.ic_bank_card_mastercard
            PaymentSystem.MAESTRO -> R.drawable.ic_bank_card_maestro
            PaymentSystem.MIR,
            PaymentSystem.HUMO,
            PaymentSystem.UZCARD,
            PaymentSystem.UNKNOWN -> 0
        }

        // Set on every bind, even to 0, because a recycled holder could still show the logo of the
        // card it held before.
        binding.cardImage.setImageResource(cardImage)

        // Same guard as in NewCardViewHolder: no update without an adapter or while the position
        // is NO_POSITION.
        bindingAdapter?.let {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                binding.indicator.updatePagerState(it.itemCount, position)
            }
        }
    }
}
