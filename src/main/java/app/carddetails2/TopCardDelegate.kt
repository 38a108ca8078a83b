/*
 * Delegate for ProductState entries that builds the top card holder with the shared interaction
 * listener and ties window attach and detach events to that holder's animation state.
 */
package app.carddetails2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class TopCardDelegate(
    private val topInteractionListener: CardDetailsTopInteractionListener
) : ItemBindingAdapter<CardWidgetState.ProductState, CardWidgetState, CardDetailsTopViewHolder>() {

    /**
     * Detach saves and attach restores the holder's animation state; the safe cast makes holders
     * of any other type a no-op.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? CardDetailsTopViewHolder)?.restoreAnimationState()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? CardDetailsTopViewHolder)?.saveAnimationState()
    }

    override fun accepts(
        item: CardWidgetState
    ) = item is CardWidgetState.ProductState

    override fun createViewHolder(
        parent: ViewGroup
    ): CardDetailsTopViewHolder = CardDetailsTopViewHolder(

        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_details_top, parent, false),
        topInteractionListener
    )

}
