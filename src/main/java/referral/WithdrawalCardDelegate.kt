/*
 * Renders the WithdrawalCard row: optional card text above a button whose state comes from the
 * item. Button taps are forwarded to onClick.
 */
package referral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.wallet.R
import app.ui.binding2.LinkCardBinding
import recycler.BaseViewHolder
import recycler.ItemBindingAdapter

class WithdrawalCardDelegate(
    private val onClick: () -> Unit
) : ItemBindingAdapter<ReferralItem.WithdrawalCard, ReferralItem, WithdrawalCardDelegate.WithdrawalCardViewHolder>() {

    override fun accepts(item: ReferralItem) = item is ReferralItem.WithdrawalCard

    override fun createViewHolder(parent: ViewGroup): WithdrawalCardViewHolder {
        return WithdrawalCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_referral_withdrawal_card, parent, false), onClick
        )
    }

    class WithdrawalCardViewHolder(
        view: View,
        onClick: () -> Unit
    ) : BaseViewHolder<ReferralItem.WithdrawalCard>(view) {

        private val binding = LinkCardBinding.bind(view)

        init {
            binding.linkCardButton.setOnClickListener {
                // Taps on a holder that is no longer bound to an adapter position, such as one
                // being removed, are ignored.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onClick()
                }
            }
        }

        override fun bind(item: ReferralItem.WithdrawalCard) {
            binding.apply {
                // Null, empty or whitespace-only card text hides the label. The text is assigned
                // either way, so a null card clears old text left on a recycled holder.
                withdrawalText.isGone = item.card.isNullOrBlank()
                withdrawalText.text = item.card
                linkCardButton.applyState(item.button)
            }
        }

    }
}
