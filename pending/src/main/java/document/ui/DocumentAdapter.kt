package document.ui

import android.view.View
import android.view.ViewGroup
import app.core.Icons
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.widget.a0_2
import com.ixrevan.sns.core.widget.x_2
import com.ixrevan.sns.core.widget.y_2
import adapter.SnsPagingDataAdapter
import adapter.SnsViewHolder

class DocumentAdapter : SnsPagingDataAdapter<Document, DocumentAdapter.DocumentViewHolder>() {

    class DocumentViewHolder(itemView: View) : SnsViewHolder<Document>(itemView) {

        /**
         * Every row is drawn with the INIT state, whatever the document's status. itemCount is not
         * used here.
         */
        override fun bind(item: Document, itemCount: Int) {
            val type = item.type
            (itemView as? a0_2)?.apply {
                setTitle(type.c(context))
                setSubtitle(type.a(context))
                setIconStart(Icons.iconProvider?.getIcon(context, "DocType/" + item.type.d()))
                y_2.b(this, x_2.INIT)
            }
        }
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        // A null item from the paging source leaves the holder showing whatever it was last bound
        // to.
        getItem(position)?.let { item -> holder.bind(item, itemCount) }
    }

    /**
     * Every row is built in code with full width and content height. The icon hook runs once per
     * created view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = a0_2(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        Icons.onItemViewCreated()
        return DocumentViewHolder(view)
    }
}
