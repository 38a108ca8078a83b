/*
 * Supplies the list row for a ChatItem.LoadMoreItem: isForViewType claims the item,
 * onCreateViewHolder inflates the row and caches its LoadMoreView, and bind passes the item's
 * failed-retry text and load state into that view. The retry callback is the only state the
 * delegate holds, and it is handed to each holder when that holder is created.
 */
package app.messagelog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.chat.items.ChatItem
import app.chat.items.LoadState
import com.zallavo.wallet.R
import zendesk.ui.android.common.loadmore.LoadMoreView
import zendesk.ui.android.common.loadmore.b_2

internal class LoadMoreDelegate :
    AdapterDelegate<ChatItem.LoadMoreItem, ChatItem, LoadMoreDelegate.LoadMoreViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so setOnRetryClicked must be called before rows are
     * created; holders made earlier keep the old value, possibly null.
     */
    private var onRetryClicked: (() -> Unit)? = null

    override fun isForViewType(
        item: ChatItem,
        items: List<ChatItem>,
        position: Int
    ) = item is ChatItem.LoadMoreItem

    override fun bind(
        item: ChatItem.LoadMoreItem,
        holder: LoadMoreViewHolder,
        payloads: List<Any?>
    ) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): LoadMoreViewHolder {
        return LoadMoreViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.zma_view_message_log_entry_message_load_more,
                    parent,
                    false
                ), onRetryClicked, parent.context
        )
    }

    fun setOnRetryClicked(onRetryClicked: (() -> Unit)?) {
        this.onRetryClicked = onRetryClicked
    }

    internal class LoadMoreViewHolder(
        itemView: View,
        val onRetryClicked: (() -> Unit)?,
        private val context: Context
    ) : RecyclerView.ViewHolder(itemView) {

        private val loadMoreView: LoadMoreView =
            itemView.findViewById(R.id.zma_messages_load_more)

        fun bind(
            item: ChatItem.LoadMoreItem
        ) {
            // The lambda given to d invokes onRetryClicked only when it is non-null, so a holder
            // built without a callback does nothing there.
            loadMoreView.c { rendering ->
                rendering
                    .c()
                    .d { onRetryClicked?.invoke() }
                    .e {
                        // status maps each LoadState to the b_2.a_2 constant of the same name; a
                        // when used as a value must cover every LoadState, so a new state needs a
                        // branch here.
                        it.b(
                            failedRetryText = item.failedRetryText,
                            status = when (item.status) {
                                LoadState.LOADING -> b_2.a_2.LOADING
                                LoadState.FAILED -> b_2.a_2.FAILED
                                LoadState.NONE -> b_2.a_2.NONE
                            }
                        )
                    }
                    .a()
            }
        }
    }
}
