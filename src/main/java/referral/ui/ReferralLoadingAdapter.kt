/*
 * Supplies the row shown for the ReferralLoading state through a single shared adapter object,
 * whose view holder inflates a static layout and binds nothing.
 */
package referral.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder
import referral.ui.ReferralListItem.ReferralLoading

object ReferralLoadingAdapter :
    ItemBindingAdapter<ReferralLoading, ReferralListItem, ReferralLoadingAdapter.ReferralLoadingViewHolder>() {

    /**
     * ReferralLoading is an object, so every such row is the same instance and the diff callback
     * treats them as one entry.
     */
    override fun accepts(item: ReferralListItem): Boolean = item is ReferralLoading

    override fun createViewHolder(parent: ViewGroup): ReferralLoadingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_loading, parent, false)
        return ReferralLoadingViewHolder(view)
    }

    class ReferralLoadingViewHolder(view: View) : KoinViewHolder<ReferralLoading>(view) {

        override fun bind(item: ReferralLoading) = Unit
    }
}
