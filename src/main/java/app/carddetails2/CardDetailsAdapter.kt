/*
 * List adapter for card details that routes each CardWidgetState subtype to its delegate and
 * forwards clicks through the constructor callbacks.
 */
package app.carddetails2

import card.ui.CardWidgetState
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class CardDetailsAdapter(
    onActionClick: (CardWidgetState.ActionItem) -> Unit,
    onContactSupportClick: () -> Unit,
    onTopInteractionListener: CardDetailsTopInteractionListener
) : DelegatingListAdapter<CardWidgetState>(object : ItemDiffCallback<CardWidgetState>() {

    override fun areItemsTheSame(
        oldItem: CardWidgetState,
        newItem: CardWidgetState
    ): Boolean {
        // Any two ProductState entries, or any two TopUnavailableState entries, count as the same
        // item, so the top card updates in place; every other pair, including two ActionItems,
        // gives false.
        return oldItem is CardWidgetState.ProductState && newItem is CardWidgetState.ProductState
                || oldItem is CardWidgetState.TopUnavailableState && newItem is CardWidgetState.TopUnavailableState
    }

}) {

    init {
        delegatesManager.addDelegate(TopCardDelegate(onTopInteractionListener))
        delegatesManager.addDelegate(LoadingDelegate())
        delegatesManager.addDelegate(CardActionDelegate { position ->
            val item = getItem(position) as CardWidgetState.ActionItem
            // Taps on disabled actions are dropped here as well as by isClickable in the holder.
            if (item.enabled) {
                onActionClick(item)
            }
        })
        delegatesManager.addDelegate(UnavailableCardDelegate(onContactSupportClick, onTopInteractionListener))
    }

}
