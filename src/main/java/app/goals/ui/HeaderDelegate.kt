/*
 * Claims Header items for the goals list and inflates the header layout into a HeaderHolder; the
 * view is created unattached so the recycler adds it to the parent.
 */
package app.goals.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.ItemBindingAdapter

class HeaderDelegate : ItemBindingAdapter<GoalListItem.Header, GoalListItem, HeaderHolder>() {

    override fun accepts(item: GoalListItem): Boolean = item is GoalListItem.Header

    override fun createViewHolder(parent: ViewGroup): HeaderHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goals_header, parent, false)
        return HeaderHolder(view)
    }
}
