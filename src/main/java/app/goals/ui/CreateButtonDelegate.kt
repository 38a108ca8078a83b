/*
 * Handles the create-button row of the goals list: it claims only CreateButton items and inflates
 * the button layout into a holder that invokes the supplied callback on tap.
 */
package app.goals.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.ItemBindingAdapter

class CreateButtonDelegate(
    private val onCreateClick: () -> Unit
) : ItemBindingAdapter<GoalListItem.CreateButton, GoalListItem, CreateButtonHolder>() {

    override fun accepts(item: GoalListItem): Boolean = item is GoalListItem.CreateButton

    /**
     * The view is inflated unattached so the recycler can add it to the parent itself.
     */
    override fun createViewHolder(parent: ViewGroup): CreateButtonHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goals_new, parent, false)
        return CreateButtonHolder(view, onCreateClick)
    }
}
