/*
 * Maps Separator entries of the transfers list to the transfers header layout, matching them by
 * type in accepts and wrapping each inflated view in a HeaderViewHolder.
 */
package app.transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.Separator
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class HeaderDelegate : ItemBindingAdapter<Separator, TransferListItem, HeaderViewHolder>() {
    override fun accepts(item: TransferListItem): Boolean = item is Separator

    override fun createViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfers_header, parent, false)
        return HeaderViewHolder(view)
    }
}
