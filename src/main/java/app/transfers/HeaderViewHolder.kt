/*
 * Shows the same transfers header text for every Separator.
 */
package app.transfers

import android.view.View
import app.ui.binding2.TextBinding2
import com.zallavo.domain.pojo.TransferListItem.Separator
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class HeaderViewHolder(containerView: View) : KoinViewHolder<Separator>(containerView) {

    private val binding = TextBinding2.bind(containerView)

    /**
     * The text depends on no item data, so it is set once when the holder is created and bind
     * leaves it alone.
     */
    init {
        binding.root.text = dependency.getString(R.string.transfers_header)
    }

    override fun bind(item: Separator) {
        // no-op
    }
}
