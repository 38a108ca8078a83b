/*
 * Runs the card selector list through item delegates, one per CardListItem subclass, and forwards
 * row clicks to two callbacks.
 */
package cardselector

import cardselector.CardListItem.NewCardItem
import cardselector.CardListItem.TemporaryCardItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class CardSelectorAdapter(
    private val onUnselect: () -> Unit,
    private val onTemporarySelect: () -> Unit
) : DelegatingListAdapter<CardListItem>(
    object : ItemDiffCallback<CardListItem>() {

        /**
         * Items count as the same when they are the same subclass, whatever their fields. A
         * temporary card with a different maskedPan is therefore treated as the old row changed,
         * not as a new row.
         */
        override fun areItemsTheSame(oldItem: CardListItem, newItem: CardListItem): Boolean {
            return oldItem is NewCardItem && newItem is NewCardItem ||
                    oldItem is TemporaryCardItem && newItem is TemporaryCardItem
        }
    }
) {

    init {
        // A click on a saved card calls onTemporarySelect, and a click on the another-card row
        // calls onUnselect.
        delegatesManager.addDelegate(SavedCardDelegate { onTemporarySelect() })
        delegatesManager.addDelegate(AnotherCardDelegate { onUnselect() })
    }
}
