/*
 * Shows the fixed goals header text, set once when the holder is built; bind ignores its model
 * because the header carries no data.
 */
package app.goals.ui

import android.view.View
import app.ui.binding2.TextViewRootBinding
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.KoinViewHolder

class HeaderHolder(
    containerView: View
) : KoinViewHolder<GoalListItem.Header>(containerView) {

    private val binding = TextViewRootBinding.bind(containerView)

    init {
        binding.root.text = dependency.getString(R.string.goals_header)
    }

    override fun bind(model: GoalListItem.Header) = Unit
}
