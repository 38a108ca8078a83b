/*
 * Adapter delegate that claims only ActionItem entries and inflates the action row for them,
 * wiring each new holder once to a callback that takes an Int, which the owning adapter reads as a
 * list position.
 */
package app.carddetails2

import android.view.LayoutInflater
import android.view.ViewGroup
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class CardActionDelegate(
    private val onActionClick: (Int) -> Unit
) : ItemBindingAdapter<CardWidgetState.ActionItem, CardWidgetState, CardActionViewHolder>() {

    override fun accepts(
        item: CardWidgetState
    ): Boolean = item is CardWidgetState.ActionItem

    override fun createViewHolder(
        parent: ViewGroup
    ): CardActionViewHolder =
        CardActionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_details_action, parent, false)
        ).apply { setClickListener(itemView, onActionClick) }
}
