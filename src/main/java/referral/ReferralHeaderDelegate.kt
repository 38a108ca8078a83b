/*
 * Renders the Header row as a single text view, coloring the first case-insensitive match of
 * selectedText inside text with R.color.ui_primary.
 */
package referral

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R
import app.ui.binding2.TextBinding
import recycler.BaseViewHolder
import recycler.ItemBindingAdapter

object ReferralHeaderDelegate :
    ItemBindingAdapter<ReferralItem.Header, ReferralItem, ReferralHeaderDelegate.HeaderViewHolder>() {

    override fun accepts(item: ReferralItem) = item is ReferralItem.Header

    override fun createViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_referral_header, parent, false))
    }

    class HeaderViewHolder(view: View) : BaseViewHolder<ReferralItem.Header>(view) {

        private val binding = TextBinding.bind(view)
        /**
         * The color is resolved once per holder, not on each bind.
         */
        private val textColor = ContextCompat.getColor(context, R.color.ui_primary)

        override fun bind(item: ReferralItem.Header) {
            binding.root.apply {
                text = SpannedString(SpannableStringBuilder().apply {
                    append(item.text)
                    // Only the first match is colored. For text "Invite friends and earn" and
                    // selectedText "EARN", start is 19 and finish is 23.
                    val start = item.text.indexOf(item.selectedText, ignoreCase = true)
                    val finish = start + item.selectedText.length
                    // When selectedText does not occur, start is -1 and no span is set, so the
                    // whole text keeps its default color.
                    if (start >= 0) {
                        setSpan(ForegroundColorSpan(textColor), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                })
            }
        }
    }
}
