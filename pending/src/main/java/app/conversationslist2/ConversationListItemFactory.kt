/*
 * Turns conversation list items into views for the conversations list. createConversationView
 * builds a ConversationCellView and binds it with the state from buildCellState, which copies the
 * item's name, message text, timestamp and unread count, and uses buildAvatar for the avatar
 * image. A null item gives a cell bound to the builder's default state with no click action.
 * createLoadMoreView makes a LoadMoreView that spans its parent's width.
 */
package app.conversationslist2

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.avatar.AvatarImageState
import app.avatar.AvatarImageStateBuilder
import app.avatar.AvatarMask
import app.chat.items.ListItem
import app.messagingresources.ColorIds
import app.resources4.DimenIds
import conversation2.ConversationCellState
import conversation2.ConversationCellView
import zendesk.ui.android.common.loadmore.LoadMoreView

object ConversationListItemFactory {

    private fun buildAvatar(parentView: View, item: ListItem.Conversation2): AvatarImageState {
        // Only a non-empty URL gets the circular, non-animated, sized avatar with the background
        // color; an empty URL falls through to the builder's default state.
        if (item.avatarUrl.isNotEmpty()) {
            return AvatarImageStateBuilder()
                .setBackgroundColor(ContextCompat.getColor(parentView.context, ColorIds.zma_color_background))
                .setShouldAnimate(false)
                .setMask(AvatarMask.CIRCLE)
                .setUri(item.avatarUrl)
                .setAvatarSize(DimenIds.zuia_conversation_cell_avatar_image_size)
                .build()
        }
        return AvatarImageStateBuilder().build()
    }

    fun createConversationView(
        item: ListItem.Conversation2? = null,
        parentView: View,
        clickListener: (ListItem.Conversation2) -> Unit = {},
    ): ConversationCellView {
        val cellView = ConversationCellView(context = parentView.context)
        // The state is bound before the cell is returned, so callers get a cell that already shows
        // the item or the empty default.
        cellView.bind(buildCellState(item, parentView, clickListener))
        return cellView
    }

    fun createLoadMoreView(
        parentView: View,
    ): LoadMoreView {
        val loadMoreView = LoadMoreView(context = parentView.context)
        loadMoreView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return loadMoreView
    }

    fun buildCellState(
        item: ListItem.Conversation2?,
        parentView: View,
        clickListener: (ListItem.Conversation2) -> Unit,
    ): ConversationCellState {
        return if (item != null) {
            ConversationCellState.Builder()
                .update(
                    participantName = item.participantName,
                    lastMessageText = item.latestMessage,
                    avatarImageState = buildAvatar(parentView, item),
                    timeStamp = item.formattedTimestamp,
                    numberOfUnreadMessages = item.unreadMessages,
                    numberOfUnreadMessagesTextColor = item.unreadMessagesColor,
                ) { clickListener(item) }
                .build()
        } else {
            // With no item there is no data and no click handler, so the listener is never called
            // for this cell.
            ConversationCellState.Builder().update().build()
        }
    }
}
