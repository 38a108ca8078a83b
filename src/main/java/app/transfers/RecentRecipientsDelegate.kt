/*
 * Provides the row for the RecentRecipients entry, passing the click callback on to each
 * RecentRecipientsViewHolder it creates; accepts matches only RecentRecipients items. The callback
 * receives the tapped ExternalUser and the PaymentMethod held by the item.
 */
package app.transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.RecentRecipients
import com.zallavo.wallet.R
import app.payments2.PaymentMethod
import recycler.ItemBindingAdapter
import app.payments3.ExternalUser

class RecentRecipientsDelegate(
    private val recentRecipientClickListener: (ExternalUser, PaymentMethod) -> Unit,
) : ItemBindingAdapter<RecentRecipients, TransferListItem, RecentRecipientsViewHolder>() {
    override fun accepts(item: TransferListItem): Boolean = item is RecentRecipients

    override fun createViewHolder(parent: ViewGroup): RecentRecipientsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfers_recent_recipients, parent, false)
        return RecentRecipientsViewHolder(view, recentRecipientClickListener)
    }
}
