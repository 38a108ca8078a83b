/*
 * Renders Entry rows: it inflates item_referral_entry and fills the icon, tint, title and
 * description from the item on every bind. These holders handle no clicks.
 */
package referral

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R
import app.ui.binding2.ReferralBinding
import recycler.BaseViewHolder
import recycler.ItemBindingAdapter

object ReferralEntryDelegate : ItemBindingAdapter<ReferralItem.Entry, ReferralItem, ReferralEntryDelegate.EntryViewHolder>() {

    override fun accepts(item: ReferralItem) = item is ReferralItem.Entry

    override fun createViewHolder(parent: ViewGroup): EntryViewHolder {
        return EntryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_referral_entry, parent, false))
    }

    class EntryViewHolder(view: View) : BaseViewHolder<ReferralItem.Entry>(view) {

        private val binding = ReferralBinding.bind(view)

        override fun bind(item: ReferralItem.Entry) {
            binding.apply {
                icon.setImageResource(item.icon)
                // item.tint is a color resource id. It is resolved against the holder's context on
                // each bind and applied as a single-color tint list over the icon.
                icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, item.tint))
                title.setText(item.title)
                description.setText(item.description)
            }
        }
    }
}
