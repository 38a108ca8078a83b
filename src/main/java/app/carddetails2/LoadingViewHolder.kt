/*
 * Holder for the loading row; bind does nothing because the row shows nothing from the item.
 */
package app.carddetails2

import android.view.View
import card.ui.CardWidgetState
import recycler.KoinViewHolder

class LoadingViewHolder(
    containerView: View
) : KoinViewHolder<CardWidgetState.EmptyState>(containerView) {

    override fun bind(item: CardWidgetState.EmptyState) = Unit
}
