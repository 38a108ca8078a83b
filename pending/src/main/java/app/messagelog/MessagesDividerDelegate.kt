/*
 * Builds divider rows between messages: onCreateViewHolder inflates the divider layout and keeps
 * the parent's Context in the holder, and bind turns a ChatItem.MessagesDivider into the divider
 * view's state. The divider type chooses the colors and text style, while the text is taken from
 * the item.
 */
package app.messagelog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.chat.items.ChatItem
import app.chat.items.DividerType
import app.chat.items.ThemeColors
import app.messages.divider.MessagesDividerState
import com.zallavo.wallet.R
import zendesk.ui.android.conversation.messagesdivider.MessagesDividerView

internal class MessagesDividerDelegate :
    AdapterDelegate<ChatItem.MessagesDivider, ChatItem, MessagesDividerDelegate.MessagesDividerViewHolder>() {

    override fun isForViewType(
        item: ChatItem,
        items: List<ChatItem>,
        position: Int
    ) = item is ChatItem.MessagesDivider

    override fun bind(
        item: ChatItem.MessagesDivider,
        holder: MessagesDividerViewHolder,
        payloads: List<Any?>
    ) = holder.bind(item)

    override fun onCreateViewHolder(parent: ViewGroup): MessagesDividerViewHolder =
        MessagesDividerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.zma_view_message_log_entry_messages_divider, parent, false),
            parent.context
        )

    /**
     * context is used only to build the time-stamp style in bind.
     */
    internal class MessagesDividerViewHolder(
        itemView: View,
        private val context: Context
    ) : RecyclerView.ViewHolder(itemView) {
        private val dividerView: MessagesDividerView = itemView.findViewById(R.id.zma_messages_divider)

        fun bind(item: ChatItem.MessagesDivider) {
            // The new-messages style takes the theme's notify color and the time-stamp style is
            // derived from the Context; the when must cover every DividerType, so adding a type
            // needs a branch here.
            val state = when (item.type) {
                DividerType.NewMessagesDivider -> MessagesDividerState.newMessagesDivider(ThemeColors.instance.notifyColor)
                DividerType.TimeStampDivider -> MessagesDividerState.timeStampDivider(context)
            }
            dividerView.c { renderings ->
                renderings.toBuilder()
                    .state {
                        // Only text, divider color, text color and text style are replaced; every
                        // other field of the previous state is carried over by copy.
                        it.copy(
                            text = item.text,
                            dividerColor = state.dividerColor,
                            textColor = state.textColor,
                            textStyle = state.textStyle
                        )
                    }
                    .build()
            }
        }
    }
}
