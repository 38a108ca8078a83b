/*
 * Builds the goals list from four row kinds, each rendered by its own delegate. Updates are diffed
 * so that header, footer and create button each count as one stable row, while goal rows match by
 * goal id. A goal click arrives as a position and is turned back into the GoalItem at that
 * position before reaching the caller.
 */
package app.goals.ui

import goals.GoalListItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class GoalListAdapter(
    onGoalItemClick: (GoalListItem.GoalItem) -> Unit,
    onCreateClick: () -> Unit,
) : DelegatingListAdapter<GoalListItem>(diffCallback) {

    init {
        delegatesManager.addDelegate(HeaderDelegate())
        delegatesManager.addDelegate(FooterDelegate())
        delegatesManager.addDelegate(CreateButtonDelegate(onCreateClick))
        delegatesManager.addDelegate(GoalDelegate { position ->
            val item = this.getItem(position)
            return@GoalDelegate onGoalItemClick(item as GoalListItem.GoalItem)
        })
    }

    private companion object {
        val diffCallback = object : ItemDiffCallback<GoalListItem>() {
            override fun areItemsTheSame(oldItem: GoalListItem, newItem: GoalListItem): Boolean {
                return (oldItem is GoalListItem.Header && newItem is GoalListItem.Header) ||
                        (oldItem is GoalListItem.Footer && newItem is GoalListItem.Footer) ||
                        (oldItem is GoalListItem.CreateButton && newItem is GoalListItem.CreateButton) ||
                        (oldItem is GoalListItem.GoalItem && newItem is GoalListItem.GoalItem && oldItem.goal.id == newItem.goal.id)
            }
        }
    }
}
