/*
 * Shows the loading placeholder row by inflating item_account_loading for LoadingItem entries.
 */
package app.accountselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.BaseViewHolder
import recycler.ItemBindingAdapter

internal class LoadingAdapter :
	ItemBindingAdapter<AccountItem.LoadingItem, AccountItem, LoadingAdapter.LoadingViewHolder>() {

	override fun accepts(item: AccountItem): Boolean {
		return item is AccountItem.LoadingItem
	}

	override fun createViewHolder(parent: ViewGroup): LoadingViewHolder {
		return LoadingViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.item_account_loading, parent, false)
		)
	}

	class LoadingViewHolder(containerView: View)
		: BaseViewHolder<AccountItem.LoadingItem>(containerView) {
		/**
		 * There is nothing to bind, since LoadingItem has no fields, so the inflated layout is
		 * shown unchanged.
		 */
		override fun bind(item: AccountItem.LoadingItem) = Unit
	}
}
