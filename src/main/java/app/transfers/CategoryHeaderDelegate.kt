/*
 * Turns HeaderItem entries of the transfers list into rows: accepts picks them out of the mixed
 * TransferListItem stream, and createViewHolder inflates the category header layout for
 * CategoryHeaderViewHolder to fill.
 */
package app.transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.HeaderItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class CategoryHeaderDelegate : ItemBindingAdapter<HeaderItem, TransferListItem, CategoryHeaderViewHolder>() {
    override fun accepts(item: TransferListItem): Boolean = item is HeaderItem

    override fun createViewHolder(parent: ViewGroup): CategoryHeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfers_category_header, parent, false)
        return CategoryHeaderViewHolder(view)
    }
}
