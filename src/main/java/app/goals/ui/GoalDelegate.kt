/*
 * Claims GoalItem rows, inflates the goal card and wires the whole card view to onGoalClick
 * through setClickListener; GoalListAdapter reads the Int it receives as an adapter position.
 */
package app.goals.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.ItemBindingAdapter

class GoalDelegate(
    private val onGoalClick: (Int) -> Unit
) : ItemBindingAdapter<GoalListItem.GoalItem, GoalListItem, GoalHolder>() {

    override fun accepts(item: GoalListItem): Boolean = item is GoalListItem.GoalItem

    override fun createViewHolder(parent: ViewGroup): GoalHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goals, parent, false)
        return GoalHolder(view).apply {
            setClickListener(itemView, onGoalClick)
        }
    }
}
