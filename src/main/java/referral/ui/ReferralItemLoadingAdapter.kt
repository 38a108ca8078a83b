/*
 * Supplies placeholder rows for ReferralItemLoading entries through a single shared adapter
 * object. The inflated layout is static, so binding sets nothing.
 */
package referral.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder
import referral.ui.ReferralListItem.ReferralItemLoading

object ReferralItemLoadingAdapter :
    ItemBindingAdapter<ReferralItemLoading, ReferralListItem, ReferralItemLoadingAdapter.ReferralItemLoadingViewHolder>() {

    override fun accepts(item: ReferralListItem): Boolean = item is ReferralItemLoading

    override fun createViewHolder(parent: ViewGroup): ReferralItemLoadingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_item_loading, parent, false)
        return ReferralItemLoadingViewHolder(view)
    }

    class ReferralItemLoadingViewHolder(view: View) : KoinViewHolder<ReferralItemLoading>(view) {

        /**
         * Nothing varies per item; ReferralListAdapter tells these rows apart only by index when
         * diffing.
         */
        override fun bind(item: ReferralItemLoading) = Unit
    }
}
