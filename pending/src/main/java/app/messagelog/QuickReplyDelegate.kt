/*
 * Shows a row of quick-reply options and reports the chosen reply: bind turns each reply of a
 * ChatItem.QuickReply into a QuickReplyOption and wires clicks back to the delegate's
 * onOptionSelected. The callback starts as the conversation default and can be replaced with
 * setOnOptionSelected; it is handed to the holder on every bind, so a replacement reaches each row
 * the next time that row is bound. The option color is read from the theme once, when the holder
 * is created.
 */
package app.messagelog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.chat.items.ChatItem
import app.chat.items.ThemeColors
import com.zallavo.wallet.R
import conversation.ConversationDefaults
import quickreply.QuickReplyOption
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.quickreply.QuickReplyView

internal class QuickReplyDelegate(
    private var onOptionSelected: (MessageAction.Reply) -> Unit = ConversationDefaults.defaultReplyActionSelected
) : AdapterDelegate<ChatItem.QuickReply, ChatItem, QuickReplyDelegate.QuickReplyViewHolder>() {

    override fun isForViewType(
        item: ChatItem,
        items: List<ChatItem>,
        position: Int
    ) = item is ChatItem.QuickReply

    override fun bind(
        item: ChatItem.QuickReply,
        holder: QuickReplyViewHolder,
        payloads: List<Any?>
    ) {
        holder.bind(item, onOptionSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup): QuickReplyViewHolder {
        return QuickReplyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.zma_view_message_log_entry_quick_reply,
                    parent,
                    false
                ), ThemeColors.instance.onActionBackgroundColor
        )
    }

    fun setOnOptionSelected(onOptionSelected: (MessageAction.Reply) -> Unit) {
        this.onOptionSelected = onOptionSelected
    }


    internal class QuickReplyViewHolder(
        itemView: View,
        @ColorInt private val quickReplyColor: Int
    ) : RecyclerView.ViewHolder(itemView) {

        private val quickReplyView: QuickReplyView = itemView.findViewById(R.id.zma_quick_reply)

        fun bind(
            item: ChatItem.QuickReply,
            onReplyActionSelected: (MessageAction.Reply) -> Unit
        ) {
            // Clicked options are matched back to replies by comparing reply.a() with optionId,
            // and first picks the earliest match: with replies whose a() values are "x" and "y", a
            // click on option "y" passes the second reply. If no reply matches, first throws
            // NoSuchElementException.
            quickReplyView.c { rendering ->
                rendering.toBuilder()
                    .state { state ->
                        state.copy(
                            quickReplyOptions = item.replies.map { reply ->
                                QuickReplyOption(
                                    optionId = reply.a(),
                                    label = reply.e()
                                )
                            },
                            color = quickReplyColor
                        )
                    }
                    .onOptionClicked { option ->
                        onReplyActionSelected.invoke(item.replies.first { it.a() == option.optionId })
                    }
                    .build()
            }
        }
    }
}
