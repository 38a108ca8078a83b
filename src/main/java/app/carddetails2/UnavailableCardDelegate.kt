/*
 * Delegate for TopUnavailableState entries: it inflates the unavailable top card and gives each
 * holder the contact-support callback and the top interaction listener, which the holder attaches
 * to its buttons when built rather than on every bind.
 */
package app.carddetails2

import android.view.LayoutInflater
import android.view.ViewGroup
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class UnavailableCardDelegate(
    private val onContactSupportClick: () -> Unit,
    private val topInteractionListener: CardDetailsTopInteractionListener,
) :
    ItemBindingAdapter<CardWidgetState.TopUnavailableState, CardWidgetState, UnavailableCardViewHolder>() {

    override fun accepts(
        item: CardWidgetState
    ): Boolean = item is CardWidgetState.TopUnavailableState

    override fun createViewHolder(
        parent: ViewGroup
    ): UnavailableCardViewHolder = UnavailableCardViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_details_top_unavailable, parent, false),
        onContactSupportClick,
        topInteractionListener,
    )
}
