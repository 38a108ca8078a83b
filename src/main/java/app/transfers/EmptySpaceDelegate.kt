/*
 * Gives EmptyItem entries of the transfers list their own row type: accepts matches only
 * EmptyItem, and createViewHolder inflates the empty-space layout, which its holder leaves
 * untouched.
 */
package app.transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.EmptyItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class EmptySpaceDelegate : ItemBindingAdapter<EmptyItem, TransferListItem, EmptySpaceViewHolder>() {
    override fun accepts(item: TransferListItem): Boolean = item is EmptyItem

    override fun createViewHolder(parent: ViewGroup): EmptySpaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfers_empty_space, parent, false)
        return EmptySpaceViewHolder(view)
    }
}
