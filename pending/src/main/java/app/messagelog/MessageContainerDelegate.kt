/*
 * Builds the row shown while the other side is typing: onCreateViewHolder inflates the shared
 * message-container layout and caches its label, avatar, content and receipt views, and each bind
 * resets that row to a bare placeholder bubble with an avatar. Because RecyclerView reuses
 * holders, bind first clears what a previous item may have left (receipt, label, content children,
 * width) before drawing the avatar.
 */
package app.messagelog

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.avatar.AvatarMask
import app.chat.items.ChatItem
import app.chat.items.ThemeColors
import com.zallavo.wallet.R
import conversation.MessageCellFactory
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * A delegate that displays a [ChatItem.TypingIndicator] item.
 */
internal class MessageContainerDelegate :
    AdapterDelegate<ChatItem.TypingIndicator, ChatItem, MessageContainerDelegate.MessageContainerViewHolder>() {

    override fun isForViewType(item: ChatItem, items: List<ChatItem>, position: Int) =
        item is ChatItem.TypingIndicator

    /**
     * payloads are ignored, so every bind rebuilds the whole row.
     */
    override fun bind(
        item: ChatItem.TypingIndicator,
        holder: MessageContainerViewHolder,
        payloads: List<Any?>
    ) = holder.bind(item)

    override fun onCreateViewHolder(parent: ViewGroup): MessageContainerViewHolder {
        return MessageContainerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.zma_view_message_log_entry_message_container, parent, false)
        )
    }

    internal class MessageContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val labelView: TextView = itemView.findViewById(R.id.zma_message_label)
        private val avatarView: AvatarImageView = itemView.findViewById(R.id.zma_avatar_view)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.zma_message_content)
        private val receiptView: MessageReceiptView = itemView.findViewById(R.id.zma_message_receipt)

        private fun bindAvatar(
            avatarUrl: String?
        ) {
            avatarView.c { rendering ->
                rendering.toBuilder()
                    .avatarState {
                        // A null avatarUrl gives a null uri; the background is set to the theme's
                        // inbound message color and the mask to a circle on every call.
                        it.copy(
                            uri = avatarUrl?.let { Uri.parse(it) },
                            backgroundColor = ThemeColors.instance.inboundMessageColor,
                            mask = AvatarMask.CIRCLE
                        )
                    }
                    .build()
            }
            avatarView.setVisibility(View.VISIBLE)
        }

        /**
         * Removing all children first keeps a recycled row from stacking placeholders on top of
         * earlier content; layoutParams.width is changed in place, which does not itself start a
         * new layout pass, so requestLayout is needed for the width to take effect.
         */
        private fun resetContent() {
            contentLayout.removeAllViews()
            contentLayout.addView(MessageCellFactory.instance.createPlaceholderCell(contentLayout))
            contentLayout.layoutParams.width = -2 // WRAP_CONTENT
            contentLayout.requestLayout()
        }

        fun bind(item: ChatItem.TypingIndicator) {
            receiptView.setVisibility(View.GONE)
            labelView.setVisibility(View.GONE)
            resetContent()
            bindAvatar(item.avatarUrl)
        }
    }
}
