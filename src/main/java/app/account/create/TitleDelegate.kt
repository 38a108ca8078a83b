/*
 * Renders the single header row of the account-creation list, whose text comes from a string
 * resource rather than from the item.
 */
package app.account.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.TextViewBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

object TitleDelegate : ItemBindingAdapter<AccountCreateItem.TitleItem, AccountCreateItem, TitleViewHolder>() {
    override fun accepts(item: AccountCreateItem) = item is AccountCreateItem.TitleItem

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder =
        TitleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_account_new_title, parent, false)
        )
}

class TitleViewHolder(containerView: View) :
    KoinViewHolder<AccountCreateItem.TitleItem>(containerView) {

    private val binding = TextViewBinding.bind(containerView)

    /**
     * The text is set once when the holder is built, because TitleItem is a singleton with no
     * data; that is why bind does nothing.
     */
    init {
        binding.root.text = dependency.getString(R.string.create_new_account)
    }

    override fun bind(item: AccountCreateItem.TitleItem) {
        //do nothing
    }
}
