/*
 * Renders the create-new row of the account selector. The delegate accepts only CreateNewItem and
 * inflates its layout, and bind sets a fixed localized title. A tap anywhere on the row calls the
 * create-new callback, which takes no position because the row carries no data.
 */
package app.accountselector3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.ImageTitleBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

class CreateNewItemDelegate(
    private val onCreateNewClick: () -> Unit
) : ItemBindingAdapter<AccountSelectorItem.CreateNewItem, AccountSelectorItem, CreateNewItemDelegate.CreateNewViewHolder>() {

    override fun accepts(item: AccountSelectorItem): Boolean {
        return item is AccountSelectorItem.CreateNewItem
    }

    override fun createViewHolder(parent: ViewGroup): CreateNewViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CreateNewViewHolder(
            inflater.inflate(
                R.layout.item_create_new,
                parent,
                false
            ), onCreateNewClick
        )
    }

    class CreateNewViewHolder(
        containerView: View,
        createNew: () -> Unit
    ) : KoinViewHolder<AccountSelectorItem.CreateNewItem>(containerView) {

        private val binding: ImageTitleBinding = ImageTitleBinding.bind(containerView)

        init {
            // Wired once per holder in init rather than in bind, because the callback does not
            // depend on which item is bound.
            containerView.setOnClickListener { createNew() }
        }

        override fun bind(item: AccountSelectorItem.CreateNewItem) {
            with(binding) {
                title.text = dependency.getString(R.string.create_new_account)
            }
        }
    }
}
