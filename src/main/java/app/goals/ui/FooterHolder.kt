/*
 * Displays a fixed description text in the goals list footer; the text is set once in init, so
 * bind has nothing to update per item.
 */
package app.goals.ui

import android.view.View
import app.ui.binding2.PlainTextBinding
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.KoinViewHolder

class FooterHolder(
    containerView: View
) : KoinViewHolder<GoalListItem.Footer>(containerView) {

    private val binding = PlainTextBinding.bind(containerView)

    init {
        binding.root.text = dependency.getString(R.string.goals_create_description)
    }

    override fun bind(model: GoalListItem.Footer) = Unit
}
