/*
 * Shows a placeholder row while accounts load. The delegate accepts only LoadingItem and inflates
 * the loading layout into a BaseViewHolder, with no view binding or click handling.
 */
package app.accountselector3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.BaseViewHolder
import recycler.ItemBindingAdapter

class LoadingItemDelegate : ItemBindingAdapter<AccountSelectorItem.LoadingItem, AccountSelectorItem, LoadingItemDelegate.LoadingViewHolder>() {

    override fun accepts(item: AccountSelectorItem): Boolean {
        return item is AccountSelectorItem.LoadingItem
    }

    override fun createViewHolder(parent: ViewGroup): LoadingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LoadingViewHolder(
            inflater.inflate(
                R.layout.item_account_loading,
                parent,
                false
            )
        )
    }

    class LoadingViewHolder(containerView: View) : BaseViewHolder<AccountSelectorItem.LoadingItem>(containerView) {
        /**
         * Nothing to bind: LoadingItem is a singleton with no fields, so the inflated layout is
         * all the row shows.
         */
        override fun bind(item: AccountSelectorItem.LoadingItem) {

        }
    }
}
