/*
 * Renders the Link row, which shows the referral link with copy and share actions, and swaps in a
 * skeleton placeholder while isLoading is true.
 */
package referral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import app.ui.binding2.ReferralLinkBinding
import recycler.KoinViewHolder
import recycler.ItemBindingAdapter

class ReferralLinkDelegate(
    private val copyClick: () -> Unit,
    private val shareClick: () -> Unit
) : ItemBindingAdapter<ReferralItem.Link, ReferralItem, ReferralLinkDelegate.LinkViewHolder>() {

    override fun accepts(item: ReferralItem) = item is ReferralItem.Link

    override fun createViewHolder(parent: ViewGroup): LinkViewHolder {
        return LinkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_referral_link, parent, false), copyClick, shareClick)
    }

    class LinkViewHolder(
        view: View,
        copyClick: () -> Unit,
        shareClick: () -> Unit
    ) : KoinViewHolder<ReferralItem.Link>(view) {

        private val binding = ReferralLinkBinding.bind(view)

        /**
         * Listeners are attached once per holder and invoke the callbacks without checking the
         * bound position or item.
         */
        init {
            binding.shareButton.setOnClickListener { shareClick.invoke() }
            binding.linkContainer.setOnClickListener { copyClick.invoke() }
        }

        override fun bind(item: ReferralItem.Link) {
            binding.linkText.setText(item.ref)
            binding.skeleton.setVisibility(if (item.isLoading) View.VISIBLE else View.GONE)
            // INVISIBLE, unlike GONE, keeps the layout space of the image and the link container
            // while loading, so the row keeps its size under the skeleton.
            binding.linkImage.setVisibility(if (item.isLoading) View.INVISIBLE else View.VISIBLE)
            binding.linkContainer.setVisibility(if (item.isLoading) View.INVISIBLE else View.VISIBLE)
        }
    }
}
