/*
 * Shows a fixed button label and forwards clicks to the callback. The row carries no data, so all
 * setup happens once at construction and bind does nothing.
 */
package app.goals.ui

import android.view.View
import app.ui.binding2.ButtonBinding
import com.zallavo.wallet.R
import goals.GoalListItem
import recycler.KoinViewHolder

class CreateButtonHolder(
    containerView: View,
    onCreateClick: () -> Unit
) : KoinViewHolder<GoalListItem.CreateButton>(containerView) {

    private val binding = ButtonBinding.bind(containerView)

    init {
        binding.root.text = dependency.getString(R.string.goals_create_button)
        binding.root.setOnClickListener { onCreateClick() }
    }

    override fun bind(model: GoalListItem.CreateButton) = Unit
}
