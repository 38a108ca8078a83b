/*
 * Lists paged documents with whether each has been submitted, and forwards row taps to the
 * constructor's listener. SubmittedViewHolder sets the click handler first, then the title, a
 * submitted or not-submitted subtitle, the type icon and a PENDING or INIT status icon.
 * onCreateViewHolder supplies full-width DocumentItemView rows.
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

class SubmittedAdapter(private val listener: (Document) -> Unit) :
    SnsPagingDataAdapter<Document, SubmittedAdapter.SubmittedViewHolder>() {

    inner class SubmittedViewHolder(itemView: View) : SnsViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            val type = item.type
            // Set on every bind so a reused row reports its current document. It is attached even
            // when the view is not a DocumentItemView.
            itemView.setOnClickListener { this@SubmittedAdapter.listener(item) }
            (itemView as? DocumentItemView)?.apply {
                setTitle(type.title(context))
                setSubtitle(
                    resolveString(
                        context,
                        if (item.isSubmitted()) R.string.sns_iddoc_status_submitted else R.string.sns_iddoc_status_notSubmitted,
                    ),
                )
                setIconStart(Icons.iconProvider?.getIcon(context, "DocType/" + item.type.value))
                // Uses the same isSubmitted check as the subtitle. A submitted document shows
                // PENDING with the submitted text, and any other shows INIT with the not-submitted
                // text.
                applyReceiverData(
                    if (item.isSubmitted()) StatusIconState.PENDING else StatusIconState.INIT,
                )
            }
        }
    }

    override fun onBindViewHolder(holder: SubmittedViewHolder, position: Int) {
        getItem(position)?.let { item -> holder.bind(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmittedViewHolder {
        val view = DocumentItemView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        Icons.onItemViewCreated()
        return SubmittedViewHolder(view)
    }
}
