/*
 * Binds one goal card: the name and formatted current amount, an optional description line and an
 * optional progress bar, then resizes the row to match. bind must run the two visibility steps
 * before updateLayoutHeights, because that method reads the visibility they set.
 */
package app.goals.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.core.fragments.GoalFormatter
import app.core.fragments.getDimensionFromView
import app.ui.binding2.GoalCardBinding
import com.zallavo.wallet.R
import goals.Goal
import goals.GoalListItem
import language.AppLanguageProvider
import org.koin.core.component.inject
import recycler.KoinViewHolder

class GoalHolder(
    containerView: View
) : KoinViewHolder<GoalListItem.GoalItem>(containerView) {
    /**
     * Resolved lazily through Koin and passed to GoalFormatter when the description text is built.
     */
    private val languageProvider: AppLanguageProvider by inject()

    private val binding = GoalCardBinding.bind(containerView)

    private fun bindDescription(goal: Goal) {
        // The line is shown when either amount is present; the text is formatted and assigned even
        // when the line is hidden.
        binding.goal.isVisible = goal.currentAmount != null || goal.desiredAmount != null
        binding.goal.text = with(GoalFormatter) { goal.formatGoalText(languageProvider) }
    }

    private fun bindProgress(goal: Goal) {
        binding.progress.isVisible = goal.progress != null
        // A null progress hides the bar and resets it to 0, so a recycled view keeps no value from
        // an earlier goal.
        binding.progress.progress = goal.progress ?: 0
    }

    // Row height depends on the progress bar; the amount's bottom margin shrinks when a second line is shown.
    private fun updateLayoutHeights() {
        binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
            height = if (binding.progress.isVisible) {
                binding.root.getDimensionFromView(R.dimen.goals_item_with_progress_height)
            } else {
                binding.root.getDimensionFromView(R.dimen.goals_item_without_progress_height)
            }
        }

        binding.current.updateLayoutParams<ViewGroup.LayoutParams> {
            (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = if (binding.progress.isVisible || binding.goal.isVisible) {
                binding.current.getDimensionFromView(R.dimen.goals_item_current_bottom_margin_small)
            } else {
                binding.current.getDimensionFromView(R.dimen.goals_item_current_bottom_margin_large)
            }
        }
    }

    override fun bind(model: GoalListItem.GoalItem) {
        binding.name.text = model.goal.name
        binding.current.text = dependency.formatAmount(model.goal.currentAmount)

        bindDescription(model.goal)
        bindProgress(model.goal)
        updateLayoutHeights()
    }
}
