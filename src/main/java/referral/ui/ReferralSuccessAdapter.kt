/*
 * Shows the referral counters row. The three titles are set once when the view holder is created,
 * and each bind writes only the registered, pending-reward and reward-received counts.
 */
package referral.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.CountersBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder
import referral.ui.ReferralListItem.ReferralSuccess

object ReferralSuccessAdapter :
    ItemBindingAdapter<ReferralSuccess, ReferralListItem, ReferralSuccessAdapter.ReferralSuccessViewHolder>() {

    override fun accepts(item: ReferralListItem): Boolean = item is ReferralSuccess

    override fun createViewHolder(parent: ViewGroup): ReferralSuccessViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_success, parent, false)
        return ReferralSuccessViewHolder(view)
    }

    class ReferralSuccessViewHolder(view: View) : KoinViewHolder<ReferralSuccess>(view) {

        private val binding = CountersBinding.bind(view)

        /**
         * The titles do not depend on the item, so they are set once here rather than on every
         * bind of a recycled holder.
         */
        init {
            binding.apply {
                registeredTitle.setText(dependency.getString(R.string.referrals_registered_title))
                pendingTitle.setText(dependency.getString(R.string.referrals_pending_title))
                rewardTitle.setText(dependency.getString(R.string.referrals_reward_title))
            }
        }

        override fun bind(item: ReferralSuccess) = with(binding) {
            // Counts are shown with plain Int.toString, so 1234 becomes "1234" with no grouping or
            // locale formatting.
            registeredCount.setText(item.registeredCount.toString())
            pendingCount.setText(item.pendingRewardCount.toString())
            rewardCount.setText(item.rewardReceivedCount.toString())
        }
    }
}
