/*
 * Shows paged documents as DocumentItemView rows in their initial, not-yet-submitted state.
 * onCreateViewHolder builds a full-width row and notifies the icon holder. onBindViewHolder then
 * fetches the item at the position, and DocumentViewHolder fills in the title, subtitle and type
 * icon from the document's type.
 */
package document.ui

import android.view.View
import android.view.ViewGroup
import app.core.IconProviderHolder as Icons
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.widget.DocumentItemView
import com.ixrevan.sns.core.widget.StatusIconState
import com.ixrevan.sns.core.widget.applyReceiverData
import adapter.SnsPagingDataAdapter
import adapter.SnsViewHolder

class DocumentAdapter : SnsPagingDataAdapter<Document, DocumentAdapter.DocumentViewHolder>() {

    class DocumentViewHolder(itemView: View) : SnsViewHolder<Document>(itemView) {

        /**
         * The title and subtitle both come from the document type. The start icon is looked up
         * under the key "DocType/" plus the type value, and when there is no icon provider,
         * setIconStart receives null.
         */
        override fun bind(item: Document, itemCount: Int) {
            val type = item.type
            (itemView as? DocumentItemView)?.apply {
                setTitle(type.title(context))
                setSubtitle(type.description(context))
                setIconStart(Icons.iconProvider?.getIcon(context, "DocType/" + item.type.value))
                applyReceiverData(StatusIconState.INIT)
            }
        }
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        getItem(position)?.let { item -> holder.bind(item, itemCount) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = DocumentItemView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        Icons.onItemViewCreated()
        return DocumentViewHolder(view)
    }
}
