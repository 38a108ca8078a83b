/*
 * Delegate that claims EmptyState entries and shows each as a static loading row; it keeps no
 * state and gives its holder no callbacks.
 */
package app.carddetails2

import android.view.LayoutInflater
import android.view.ViewGroup
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LoadingDelegate : ItemBindingAdapter<CardWidgetState.EmptyState, CardWidgetState, LoadingViewHolder>() {

    override fun accepts(
        item: CardWidgetState
    ) = item is CardWidgetState.EmptyState

    override fun createViewHolder(
        parent: ViewGroup
    ): LoadingViewHolder = LoadingViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_details_actions_loading, parent, false)
    )
}
