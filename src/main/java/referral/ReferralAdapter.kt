/*
 * Builds the referral screen's list adapter from five delegates, one per ReferralItem subtype, and
 * turns row clicks into the four constructor callbacks.
 */
package referral

import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class ReferralAdapter(
    shareClick: () -> Unit,
    copyClick: () -> Unit,
    navigationClick: (ReferralSection) -> Unit,
    withdrawalCardClick: () -> Unit
) : DelegatingListAdapter<ReferralItem>(
    itemCallback = object : ItemDiffCallback<ReferralItem>() {
        /**
         * Header and WithdrawalCard rows have no key, so any two of them match. A Link matches
         * only if both ref and isLoading are equal, so going from loading to loaded is diffed as a
         * replacement, not an update.
         */
        override fun areItemsTheSame(oldItem: ReferralItem, newItem: ReferralItem): Boolean {
            return oldItem is ReferralItem.Header && newItem is ReferralItem.Header ||
                    oldItem is ReferralItem.Link && newItem is ReferralItem.Link && oldItem.ref == newItem.ref && oldItem.isLoading == newItem.isLoading ||
                    oldItem is ReferralItem.Entry && newItem is ReferralItem.Entry && oldItem.title == newItem.title ||
                    oldItem is ReferralItem.Navigation && newItem is ReferralItem.Navigation && oldItem.id == newItem.id ||
                    oldItem is ReferralItem.WithdrawalCard && newItem is ReferralItem.WithdrawalCard
        }
    }
) {
    init {
        delegatesManager.addDelegate(ReferralHeaderDelegate)
        delegatesManager.addDelegate(ReferralLinkDelegate(copyClick, shareClick))
        delegatesManager.addDelegate(ReferralEntryDelegate)
        // The delegate reports a position, which is read back with getItem; that position must
        // hold a Navigation or the cast throws.
        delegatesManager.addDelegate(ReferralNavigationDelegate { navigationClick.invoke((getItem(it) as ReferralItem.Navigation).id) })
        delegatesManager.addDelegate(WithdrawalCardDelegate { withdrawalCardClick.invoke() })
    }
}
