/*
 * Lists paged documents that are under review. Each row shows the type icon and title, a PENDING
 * status icon and a fixed "reviewing" subtitle taken from resources. Rows are created in
 * onCreateViewHolder and filled by PendingViewHolder once onBindViewHolder finds an item at the
 * position.
 */
package document.ui

import android.view.View
import android.view.ViewGroup
import app.core.IconProviderHolder as Icons
import strings.resolveString
import com.zallavo.wallet.R
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.widget.DocumentItemView
import com.ixrevan.sns.core.widget.StatusIconState
import com.ixrevan.sns.core.widget.applyReceiverData
import adapter.SnsPagingDataAdapter
import adapter.SnsViewHolder

class PendingAdapter : SnsPagingDataAdapter<Document, PendingAdapter.PendingViewHolder>() {

    class PendingViewHolder(itemView: View) : SnsViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            (itemView as? DocumentItemView)?.apply {
                setIconStart(Icons.iconProvider?.getIcon(context, "DocType/" + item.type.value))
                applyReceiverData(StatusIconState.PENDING)
                setTitle(item.type.title(context))
                setSubtitle(resolveString(context, R.string.sns_iddoc_status_reviewing))
            }
        }
    }

    override fun onBindViewHolder(holder: PendingViewHolder, position: Int) {
        // A null item at this position skips bind, so a reused row keeps whatever it last showed.
        getItem(position)?.let { item -> holder.bind(item, itemCount) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingViewHolder {
        val view = DocumentItemView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        // Runs once for each new row, after its view is built and before the holder wraps it.
        Icons.onItemViewCreated()
        return PendingViewHolder(view)
    }
}
