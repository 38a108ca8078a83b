/*
 * Draws a temporary card row in the item_card_token layout. The title uses the last four
 * characters of the masked number, the logo follows the payment system, and selection styling
 * matches the another-card row. The click listener is attached once at creation and calls onClick
 * without the item, so every saved row reports the same event.
 */
package cardselector

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding2.CardItemBinding2
import cardselector.CardListItem.TemporaryCardItem
import com.zallavo.wallet.R
import payment.card.PaymentSystem
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

class SavedCardDelegate(
    private val onClick: () -> Unit
) : ItemBindingAdapter<TemporaryCardItem, CardListItem, SavedCardDelegate.SavedCardViewHolder>() {

    /**
     * Claims TemporaryCardItem entries only.
     */
    override fun accepts(item: CardListItem): Boolean {
        return item is TemporaryCardItem
    }

    override fun createViewHolder(parent: ViewGroup): SavedCardViewHolder {
        val containerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_token, parent, false)
        return SavedCardViewHolder(containerView, onClick)
    }

    class SavedCardViewHolder(
        containerView: View,
        onClick: () -> Unit
    ) : KoinViewHolder<TemporaryCardItem>(containerView) {

        private val binding = CardItemBinding2.bind(containerView)

        init {
            // Saved card rows never show the layout's delete button.
            binding.deleteButton.isVisible = false
            containerView.setOnClickListener { onClick() }
        }

        override fun bind(item: TemporaryCardItem) {
            // Selected rows lie flat (elevation 0) on a selago background; unselected rows use the
            // small elevation and the surface drawable.
            binding.cardContainer.elevation =
                if (item.isSelected) 0f else context.resources.getDimension(R.dimen.elevation_small)

            binding.cardBackground.background =
                if (item.isSelected) ColorDrawable(ContextCompat.getColor(context, R.color.selago))
                else ContextCompat.getDrawable(context, R.drawable.background_surface_8)

            // takeLast(4) turns maskedPan "411111******1234" into "1234" for the short_pan string;
            // a number shorter than four characters is passed whole.
            binding.title.text = dependency.getString(R.string.short_pan, item.maskedPan.takeLast(4))

            // The when is used as an argument, so it must cover every PaymentSystem; adding a
            // constant needs a new branch here.
            binding.icon.setImageResource(
                when (item.paymentSystem) {
                    PaymentSystem.VISA -> R.drawable.ic_logo_visa_24
                    PaymentSystem.MAESTRO -> R.drawable.ic_logo_maestro_24
                    PaymentSystem.MASTERCARD -> R.drawable.ic_logo_mastercard_24
                    PaymentSystem.MIR -> R.drawable.ic_card_mir
                    // UNKNOWN gives resource id 0, which leaves the icon with no image, while the
                    // backdrop below is still applied.
                    PaymentSystem.UNKNOWN -> 0
                    PaymentSystem.HUMO -> R.drawable.img_humo_24
                    PaymentSystem.UZCARD -> R.drawable.img_uz_card_24
                }
            )
            binding.icon.setBackgroundResource(
                if (item.isSelected) R.drawable.background_icon_white else R.drawable.background_icon_variant
            )
        }
    }
}
