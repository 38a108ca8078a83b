/*
 * Holds the inflated empty-space layout; binding an EmptyItem changes nothing in it.
 */
package app.transfers

import android.view.View
import com.zallavo.domain.pojo.TransferListItem.EmptyItem
import recycler.BaseViewHolder

class EmptySpaceViewHolder(containerView: View) : BaseViewHolder<EmptyItem>(containerView) {
    override fun bind(item: EmptyItem) {
        // no-op
    }
}
