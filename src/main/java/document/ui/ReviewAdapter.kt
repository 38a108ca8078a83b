/*
 * Shows paged documents with their review outcome and passes taps to the listener given to the
 * constructor. ReviewViewHolder maps each document's review state to a status icon, a subtitle and
 * an optional end icon, then sets the title and a click handler. It is an inner class so it can
 * reach the listener.
 */
package document.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.core.IconProviderHolder as Icons
import strings.resolveString
import com.zallavo.wallet.R
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.ReviewAnswerType
import com.ixrevan.sns.core.widget.DocumentItemView
import com.ixrevan.sns.core.widget.StatusIconState
import com.ixrevan.sns.core.widget.applyReceiverData
import adapter.SnsPagingDataAdapter
import adapter.SnsViewHolder

class ReviewAdapter(private val listener: (Document) -> Unit) :
    SnsPagingDataAdapter<Document, ReviewAdapter.ReviewViewHolder>() {

    inner class ReviewViewHolder(itemView: View) : SnsViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            (itemView as? DocumentItemView)?.apply {
                // Reviewing takes priority over any answer. With no review, or an answer other
                // than Red or Green, the row still gets REJECTED: a document not under review with
                // a null answer shows REJECTED beside "not submitted".
                val state: StatusIconState = when {
                    item.isReviewing() -> StatusIconState.PENDING
                    item.review?.reviewAnswer === ReviewAnswerType.Red -> StatusIconState.REJECTED
                    item.review?.reviewAnswer === ReviewAnswerType.Green -> StatusIconState.APPROVED
                    else -> StatusIconState.REJECTED
                }
                applyReceiverData(state)
                setIconStart(Icons.iconProvider?.getIcon(context, "DocType/" + item.type.value))
                // This is cleared first because rows are reused. Only the Red branch sets an end
                // icon, and without this reset a later Green or pending row would keep that icon.
                setIconEnd(null)
                if (item.isReviewing()) {
                    setSubtitle(resolveString(context, R.string.sns_iddoc_status_submitted))
                } else {
                    when (item.review?.reviewAnswer) {
                        ReviewAnswerType.Green -> {
                            setSubtitle(null)
                        }
                        ReviewAnswerType.Red -> {
                            // The moderation comment loses its trailing newlines and then its
                            // surrounding whitespace, so "  Blurry scan\n\n" becomes "Blurry
                            // scan". A missing review or comment passes null.
                            setSubtitle(
                                item.review?.moderationComment
                                    ?.trimEnd('\n')
                                    ?.trim()
                            )
                            setIconEnd(
                                ResourcesCompat.getDrawable(
                                    context.resources,
                                    R.drawable.sns_ic_step_open,
                                    context.theme,
                                )
                            )
                        }
                        else -> {
                            setSubtitle(resolveString(context, R.string.sns_iddoc_status_notSubmitted))
                        }
                    }
                }
                setTitle(item.type.title(context))
            }
            // The handler is replaced on every bind so it captures the document shown now, not the
            // one the reused row held before.
            itemView.setOnClickListener {
                listener(item)
            }
        }
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        getItem(position)?.let { item -> holder.bind(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = DocumentItemView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        Icons.onItemViewCreated()
        return ReviewViewHolder(view)
    }
}
