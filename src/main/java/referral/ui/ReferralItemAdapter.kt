/*
 * Shows one referral as a row with its masked user name, a status label and a status color strip.
 * The click listener is registered once per view holder in init and forwards to itemClick, whose
 * Int argument ReferralListAdapter reads as an adapter position. bind only refreshes the texts and
 * the color for the recycled view.
 */
package referral.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.binding2.ReferralItemBinding
import app.wallet.referral.ReferralStatus
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder
import referral.ui.ReferralListItem.Item

class ReferralItemAdapter(
    private val itemClick: (Int) -> Unit,
) : ItemBindingAdapter<Item, ReferralListItem, ReferralItemAdapter.ReferralItemViewHolder>() {

    override fun accepts(item: ReferralListItem): Boolean = item is Item

    override fun createViewHolder(parent: ViewGroup): ReferralItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_item, parent, false)
        return ReferralItemViewHolder(view, itemClick)
    }

    class ReferralItemViewHolder(
        view: View,
        itemClick: (Int) -> Unit,
    ) : KoinViewHolder<Item>(view) {

        private val binding = ReferralItemBinding.bind(view)

        init {
            setClickListener(view, itemClick)
        }

        override fun bind(item: Item) = with(binding) {
            vReferralName.setText(item.data.maskedUserName)
            vReferralStatus.setText(item.data.referralStatus.text())
            vStatusColor.setBackgroundColor(ContextCompat.getColor(context, item.data.referralStatus.color()))
        }

        /**
         * The three failure statuses share one unsuccessful label. This when is an expression over
         * the enum with no else branch, so a new ReferralStatus value will not compile until it is
         * mapped here and in color().
         */
        private fun ReferralStatus.text(): String = when (this) {
            ReferralStatus.REFERRAL_REGISTERED -> dependency.getString(R.string.referral_registered)
            ReferralStatus.REFERRAL_PAYMENT_SUCCESS -> dependency.getString(R.string.referral_pending_reward)
            ReferralStatus.REFERRER_BONUS_PAID -> dependency.getString(R.string.referral_reward_received)
            ReferralStatus.REFERRAL_EXPIRED,
            ReferralStatus.REFERRAL_PAYMENT_AMOUNT_FAILURE,
            ReferralStatus.REFERRAL_GENERAL_FAILURE,
                -> dependency.getString(R.string.referral_unsuccessful)
        }

        @ColorRes
        private fun ReferralStatus.color(): Int = when (this) {
            ReferralStatus.REFERRAL_REGISTERED -> R.color.ui_primary_secondary
            ReferralStatus.REFERRAL_PAYMENT_SUCCESS -> R.color.ui_yellow
            ReferralStatus.REFERRER_BONUS_PAID -> R.color.ui_green
            ReferralStatus.REFERRAL_EXPIRED,
            ReferralStatus.REFERRAL_PAYMENT_AMOUNT_FAILURE,
            ReferralStatus.REFERRAL_GENERAL_FAILURE,
                -> R.color.ui_gray_pearl_sand
        }
    }
}
