/*
 * Draws the row for choosing another card in the shared item_card_token layout. The title, icon,
 * hidden delete button and click listener are set once when the view holder is created. bind only
 * restyles the row from isSelected. A click calls onClick with no item, so the row's position or
 * data never reaches the callback.
 */
package cardselector

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding2.CardItemBinding2
import cardselector.CardListItem.NewCardItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

class AnotherCardDelegate(
    private val onClick: () -> Unit
) : ItemBindingAdapter<NewCardItem, CardListItem, AnotherCardDelegate.AnotherCardViewHolder>() {

    /**
     * Claims NewCardItem entries only; temporary cards go to SavedCardDelegate.
     */
    override fun accepts(item: CardListItem): Boolean {
        return item is NewCardItem
    }

    override fun createViewHolder(parent: ViewGroup): AnotherCardViewHolder {
        val containerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_token, parent, false)
        return AnotherCardViewHolder(containerView, onClick)
    }

    class AnotherCardViewHolder(
        containerView: View,
        onClick: () -> Unit
    ) : KoinViewHolder<NewCardItem>(containerView) {

        private val binding = CardItemBinding2.bind(containerView)

        init {
            // The shared layout has a delete button, and this row never shows it.
            binding.deleteButton.isVisible = false
            binding.title.text = dependency.getString(R.string.c2c_sender_another_card)
            binding.icon.setImageResource(R.drawable.selector_ic_cards_icon)

            containerView.setOnClickListener { onClick() }
        }

        /**
         * When selected, the row has elevation 0, a flat selago colour and a white icon backdrop.
         * When unselected, it has the small elevation, the surface drawable and the variant icon
         * backdrop.
         */
        override fun bind(item: NewCardItem) {
            binding.cardContainer.elevation =
                if (item.isSelected) 0f else context.resources.getDimension(R.dimen.elevation_small)

            binding.cardBackground.background =
                if (item.isSelected) ColorDrawable(ContextCompat.getColor(context, R.color.selago))
                else ContextCompat.getDrawable(context, R.drawable.background_surface_8)

            binding.icon.setBackgroundResource(
                if (item.isSelected) R.drawable.background_icon_white
                else R.drawable.background_icon_variant
            )
            // This row also sets the icon view's selected state; SavedCardDelegate does not.
            binding.icon.isSelected = item.isSelected
        }
    }
}
