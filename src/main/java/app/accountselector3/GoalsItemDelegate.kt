/*
 * Renders the goals entry of the account selector. The delegate accepts only GoalsItem and
 * inflates the goals layout, and bind sets the title from a string resource. A tap on the whole
 * row calls onGoalsClick, with no item or position passed, because the row has no per-item data.
 */
package app.accountselector3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.IconTitleBinding2
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

class GoalsItemDelegate(
    private val onGoalsClick: () -> Unit
) : ItemBindingAdapter<AccountSelectorItem.GoalsItem, AccountSelectorItem, GoalsItemDelegate.GoalsViewHolder>() {

    override fun accepts(item: AccountSelectorItem): Boolean {
        return item is AccountSelectorItem.GoalsItem
    }

    override fun createViewHolder(parent: ViewGroup): GoalsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return GoalsViewHolder(
            inflater.inflate(
                R.layout.item_account_goals,
                parent,
                false
            ),
            onGoalsClick
        )
    }

    class GoalsViewHolder(
        containerView: View,
        onClick: () -> Unit
    ) : KoinViewHolder<AccountSelectorItem.GoalsItem>(containerView) {

        private val binding: IconTitleBinding2 = IconTitleBinding2.bind(containerView)

        init {
            // Set once in init. Bind only refreshes the text, so a recycled holder keeps the same
            // listener.
            containerView.setOnClickListener {
                onClick()
            }
        }

        override fun bind(item: AccountSelectorItem.GoalsItem) {
            with(binding) {
                title.text = dependency.getString(R.string.goals_header)
            }
        }
    }

}
