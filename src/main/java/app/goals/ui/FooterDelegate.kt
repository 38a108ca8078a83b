/*
 * Claims Footer items for the goals list and inflates the footer layout into a FooterHolder,
 * leaving the view unattached so the recycler can add it.
 */
package app.goals.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.ItemBindingAdapter

class FooterDelegate : ItemBindingAdapter<GoalListItem.Footer, GoalListItem, FooterHolder>() {

    override fun accepts(item: GoalListItem): Boolean = item is GoalListItem.Footer

    override fun createViewHolder(parent: ViewGroup): FooterHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goals_footer, parent, false)
        return FooterHolder(view)
    }
}
