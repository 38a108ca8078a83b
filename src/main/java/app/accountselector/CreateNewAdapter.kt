/*
 * Shows the create-new entry in the account selector list: a row with a fixed create_new_card
 * title whose tap calls createNew. The adapter claims only CreateNewItem rows and passes the
 * callback to each holder it creates.
 */
package app.accountselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.ImageTitleBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

internal class CreateNewAdapter(
	private val createNew: () -> Unit
) : ItemBindingAdapter<AccountItem.CreateNewItem, AccountItem, CreateNewAdapter.CreateNewViewHolder>() {

	override fun accepts(item: AccountItem): Boolean {
		return item is AccountItem.CreateNewItem
	}

	override fun createViewHolder(parent: ViewGroup): CreateNewViewHolder {
		return CreateNewViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.item_create_new, parent, false),
			createNew
		)
	}

	class CreateNewViewHolder(
		containerView: View,
		createNew: () -> Unit
	) : KoinViewHolder<AccountItem.CreateNewItem>(containerView) {

		private val binding = ImageTitleBinding.bind(containerView)

		init {
			// The listener is set once per holder and does not use the position, because createNew
			// takes no arguments.
			containerView.setOnClickListener { createNew() }
		}

		override fun bind(item: AccountItem.CreateNewItem) {
			// The text is always the same because CreateNewItem carries no data.
			binding.title.text = dependency.getString(R.string.create_new_card)
		}
	}
}
