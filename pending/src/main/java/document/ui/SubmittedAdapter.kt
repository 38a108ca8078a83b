package document.ui

import android.view.View
import android.view.ViewGroup
import app.core.Icons
import strings.resolveString
import com.zallavo.wallet.R
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.widget.a0_2
import com.ixrevan.sns.core.widget.x_2
import com.ixrevan.sns.core.widget.y_2
import adapter.SnsPagingDataAdapter
import adapter.SnsViewHolder

/**
 * The listener is held by the adapter. Holders are inner classes, so they can reach it.
 */
class SubmittedAdapter(private val listener: (Document) -> Unit) :
    SnsPagingDataAdapter<Document, SubmittedAdapter.SubmittedViewHolder>() {

    inner class SubmittedViewHolder(itemView: View) : SnsViewHolder<Document>(itemView) {

        /**
         * isSubmitted controls both the subtitle and the state: submitted documents show PENDING,
         * and the rest show INIT with "not submitted".
         */
        override fun bind(item: Document, itemCount: Int) {
            val type = item.type
            (itemView as? a0_2)?.apply {
                setTitle(type.c(context))
                setSubtitle(
                    resolveString(
                        context,
                        if (item.isSubmitted) R.string.sns_iddoc_status_submitted else R.string.sns_iddoc_status_notSubmitted,
                    ),
                )
                setIconStart(Icons.iconProvider?.getIcon(context, "DocType/" + item.type.d()))
                y_2.b(
                    this,
                    if (item.isSubmitted) x_2.PENDING else x_2.INIT,
                )
            }
        }
    }

    /**
     * Null items from the paging source are skipped, and the holder keeps its previous content.
     */
    override fun onBindViewHolder(holder: SubmittedViewHolder, position: Int) {
        getItem(position)?.let { item -> holder.bind(item) }
    }

    /**
     * Rows have full width and content height. The icon hook runs once for each created view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmittedViewHolder {
        val view = a0_2(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        Icons.onItemViewCreated()
        return SubmittedViewHolder(view)
    }
}
