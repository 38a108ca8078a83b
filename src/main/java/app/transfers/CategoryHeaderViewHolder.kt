/*
 * Shows a HeaderItem as a single text row whose string comes from the item's resource id.
 */
package app.transfers

import android.view.View
import app.ui.binding2.SingleTextBinding
import com.zallavo.domain.pojo.TransferListItem.HeaderItem
import recycler.KoinViewHolder

class CategoryHeaderViewHolder(containerView: View) : KoinViewHolder<HeaderItem>(containerView) {

    private val binding = SingleTextBinding.bind(containerView)

    /**
     * The text is resolved again on every bind, because one holder is reused for different
     * headers.
     */
    override fun bind(item: HeaderItem) {
        binding.root.text = dependency.getString(item.resId)
    }
}
