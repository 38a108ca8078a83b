/*
 * Combines the referral row adapters into one list adapter. Each delegate claims one
 * ReferralListItem type, and the diff callback decides which old and new rows are the same entry.
 */
package referral.ui

import app.wallet.referral.Referral
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback
import referral.ui.ReferralListItem.Item
import referral.ui.ReferralListItem.ReferralError
import referral.ui.ReferralListItem.ReferralItemLoading
import referral.ui.ReferralListItem.ReferralLoading
import referral.ui.ReferralListItem.ReferralSuccess

class ReferralListAdapter(
    itemClick: (Referral) -> Unit,
    onRefresh: () -> Unit,
    onCallSupport: () -> Unit,
) : DelegatingListAdapter<ReferralListItem>(
    itemCallback = object : ItemDiffCallback<ReferralListItem>() {
        /**
         * Success, error and loading rows match any row of the same type, so each is treated as
         * one entry. Referral items match by walletId and placeholders by index, and items of
         * different types never match.
         */
        override fun areItemsTheSame(oldItem: ReferralListItem, newItem: ReferralListItem): Boolean {
            if (oldItem is ReferralSuccess && newItem is ReferralSuccess) return true
            if (oldItem is Item && newItem is Item) return oldItem.data.walletId == newItem.data.walletId
            if (oldItem is ReferralError && newItem is ReferralError) return true
            if (oldItem is ReferralLoading && newItem is ReferralLoading) return true
            if (oldItem is ReferralItemLoading && newItem is ReferralItemLoading) return oldItem.index == newItem.index

            return false
        }
    },
) {

    init {
        delegatesManager.addDelegate(ReferralLoadingAdapter)
        delegatesManager.addDelegate(ReferralItemLoadingAdapter)
        delegatesManager.addDelegate(ReferralErrorAdapter(onRefresh, onCallSupport))
        delegatesManager.addDelegate(ReferralSuccessAdapter)
        delegatesManager.addDelegate(ReferralItemAdapter { position ->
            itemClick((getItem(position) as Item).data)
        })
    }
}
