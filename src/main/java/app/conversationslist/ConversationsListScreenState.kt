/*
 * Holds the immutable UI state of the conversations list screen. Every property has a default, so
 * a no-argument instance is a valid starting state, and updates are made with copy.
 */
package app.conversationslist

import app.chat.items.ListItem
import app.chat.items.ThemeColors
import app.connection.ConnectionStatus

/**
 * shouldLoadMore, currentPaginationOffset and loadMoreStatus track paging. The offset starts at 0,
 * and both operation states start as IDLE.
 */
data class ConversationsListScreenState(
    val colorTheme: ThemeColors = ThemeColors.instance,
    val title: String = "",
    val description: String = "",
    val logoUrl: String = "",
    val isMultiConvoEnabled: Boolean = false,
    val canUserCreateMoreConversations: Boolean = false,
    val conversations: List<ListItem> = listOf(),
    val connectionStatus: ConnectionStatus? = null,
    val showDeniedPermission: Boolean = false,
    val createConversationState: CreateConversationState = CreateConversationState.IDLE,
    val conversationsListState: ConversationsListState = ConversationsListState.IDLE,
    val shouldLoadMore: Boolean = false,
    val currentPaginationOffset: Int = 0,
    val loadMoreStatus: ListItem.LoadMoreStatus = ListItem.LoadMoreStatus.NONE
)
