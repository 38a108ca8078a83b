/*
 * Keeps the conversations list screen state in step with an in-memory cache of list items. Network
 * calls go through lorlaVex on dispatcherIO, and conversions to ListItem through mapper on
 * dispatcherComputation. The paging methods add each fetched page to the current list and take the
 * next page offset from the cache size. The event handlers start from a snapshot of the cache,
 * insert, replace or drop one entry, sort by timestamp descending, and then replace the whole
 * cache with the new list. The handlers that fetch from the network return the state they were
 * given when the fetch fails.
 */
package app.conversationslist2

import app.chat.items.ListItem
import app.connection.LorlaVex
import app.connection.Result2
import app.connection.Result2.Failure as ConversationResultError
import app.connection.Result2.Success
import app.conversationslist.ConversationsListScreenState
import app.conversationslist.ConversationsListState
import app.conversationslist.CreateConversationState
import conversation.storage.InMemoryConversationCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationsPagination
import zendesk.conversationkit.android.model.Message
import zendesk.logger.Logger

/**
 * Apart from the cache, the repository keeps no screen state of its own. Each public method
 * returns the next ConversationsListScreenState, so the caller must keep that result and pass it
 * into the next call.
 */
internal class ConversationsListRepository(
    private val lorlaVex: LorlaVex,
    private val dispatcherIO: CoroutineDispatcher,
    private val dispatcherComputation: CoroutineDispatcher,
    private val mapper: ConversationsListItemMapper,
    private val conversationsListInMemoryCache: InMemoryConversationCache
) {


    private companion object {
        /**
         * Tag used by every Logger call in this class.
         */
        private const val LOG_TAG = "ConversationsListRepository"

    }

    private fun unionConversations(
        initialConversations: List<ListItem>,
        paginatedConversations: List<ListItem>
    ): List<ListItem> {
        // Plain concatenation: the existing items come first, and nothing is removed when ids
        // repeat. For example, lists of 3 and 2 items always give 5 items, even if an id appears
        // in both.
        return initialConversations + paginatedConversations
    }

    /**
     * Fetches the page of conversations at [offset] and merges it into the cached list.
     */
    suspend fun refreshConversations(
        conversationsListScreenState: ConversationsListScreenState,
        updateStateIfFailed: Boolean = false,
        offset: Int = 0
    ): ConversationsListScreenState {
        // The try covers both the fetch and the mapping. Any thrown exception ends in
        // FAILED_CONVERSATIONS, whatever updateStateIfFailed says.
        return try {
            when (val result = fetchConversationsPage(offset)) {
                is ConversationResultError -> {
                    Logger.d(LOG_TAG, "Failure when refreshing conversations")
                    // A returned Failure changes the screen only when the caller asks for it,
                    // which is false by default. Otherwise the incoming state is returned as it
                    // was.
                    if (updateStateIfFailed) {
                        withError(
                            throwable = result.error,
                            conversationsListScreenState,
                            ConversationsListState.FAILED_CONVERSATIONS)
                    } else {
                        conversationsListScreenState
                    }
                }
                is Success -> {
                    val newPage = result.value
                    // Each element of newPage.a() is converted to a ListItem on the computation
                    // dispatcher, so the mapping does not run on the IO dispatcher used for the
                    // fetch.
                    val mappedConversations = withContext(
                        dispatcherComputation
                    ) {
                        newPage.a().map { mapper.toListItem(it) }
                    }
                    // The new page is appended to the list already on screen, and the placeholder
                    // item is filtered out so it never reaches the cache.
                    val mergeConversations = withoutPlaceholder(
                        unionConversations(
                            conversationsListScreenState.conversations,
                            mappedConversations
                        )
                    )

                    // The cache is cleared and refilled, so afterwards it holds only this merged
                    // list.
                    replaceCachedConversations(mergeConversations)

                    // The visible list is read back from the cache and sorted newest first, not
                    // taken from the merged list directly.
                    val conversations = conversationsListInMemoryCache
                        .copyEntries().values.sortedByDescending { it.timestamp }

                    withConversationsAndState(
                        conversationsListScreenState,
                        ConversationsListState.SUCCESS,
                        conversations,
                        hasMoreConversations = newPage.b(),
                        offset = conversationsListInMemoryCache.copyEntries().values.size
                    )
                }
            }
        } catch (exception: Exception) {
            Logger.d(LOG_TAG, "Unexpected failure when refreshing conversations")
            withError(exception,
                    conversationsListScreenState,
                    ConversationsListState.FAILED_CONVERSATIONS)
        }

    }

    /**
     * Builds the list that remains after a removal. Every entry except the one whose id matches is
     * passed through mapper.refreshTimestamps, and mapNotNull drops the matching id and any null
     * result.
     */
    private fun withoutConversation(
        conversationId: String,
        conversations: Collection<ListItem>
    ): List<ListItem> {
        val clearedConversations = conversations.mapNotNull { entry ->
            if (entry.id != conversationId) {
                mapper.refreshTimestamps(entry)
            } else {
                null
            }
        }.toMutableList()
        // Sorting is skipped for zero or one entries, since there is nothing to order.
        if (clearedConversations.size > 1) {
            clearedConversations.sortByDescending { it.timestamp }
        }
        return clearedConversations.toList()
    }

    private fun resetUnreadCount(updatedConversationEntry: ListItem): ListItem {
        // The cast throws if the entry is not a ListItem.Conversation2. Both callers run it inside
        // a try, so the event is then ignored and the old state is kept.
        return (updatedConversationEntry as ListItem.Conversation2).copy(
            unreadMessages = 0
        )
    }

    /**
     * Inserts or replaces one entry by id, refreshes the timestamps of all other entries, and
     * sorts newest first. Example: with entries A (timestamp 5) and B (timestamp 3) after
     * refreshing, and an updated C at timestamp 9, no id matches. C is appended and the sort gives
     * C, A, B.
     */
    private fun upsertConversation(
        conversations: Collection<ListItem>,
        updatedEntry: ListItem
    ): List<ListItem> {
        var entryWasUpdated = false
        val updatedConversations = conversations.mapNotNull { entry ->
            if (entry.id == updatedEntry.id) {
                entryWasUpdated = true
                updatedEntry
            } else {
                mapper.refreshTimestamps(entry)
            }
        }.toMutableList()
        // When no cached entry shared the id, the entry is new and is appended before the sort.
        if (!entryWasUpdated) {
            updatedConversations += updatedEntry
        }
        if (updatedConversations.size > 1) {
            updatedConversations.sortByDescending { it.timestamp }
        }
        return updatedConversations.toList()
    }

    fun withFetchStatus(
        isSuccessful: Boolean = false,
        isLoading: Boolean = false,
        state: ConversationsListScreenState
    ): ConversationsListScreenState {
        // isSuccessful wins over isLoading: passing true for both gives SUCCESS. Passing false for
        // both, which is the default, gives FAILED.
        return withCreateState(
            state, when {
                isSuccessful -> CreateConversationState.SUCCESS
                isLoading -> CreateConversationState.LOADING
                else -> CreateConversationState.FAILED
            }
        )
    }

    private fun replaceCachedConversations(mergeConversations: List<ListItem>) {
        // The clear must come before addEntries, so that entries missing from the new list do not
        // stay in the cache.
        conversationsListInMemoryCache.clear()
        conversationsListInMemoryCache.addEntries(mergeConversations)
    }

    /**
     * The entry is merged into the cached collection, not into state.conversations. The state's
     * list is replaced by the result built from the cache.
     */
    private fun mergeIntoState(
        conversationEntry: ListItem,
        state: ConversationsListScreenState,
        cachedConversations: Collection<ListItem>
    ) =
        withConversations(
            state,
            upsertConversation(cachedConversations, conversationEntry)
        )

    /**
     * Returns a new list with a load-more item at the end. Nothing is added when the status is
     * NONE.
     */
    fun withLoadMoreEntry(
        conversations: List<ListItem>,
        loadMoreStatus: ListItem.LoadMoreStatus
    ): List<ListItem> {
        val listItems = conversations.toMutableList()
        val loadMoreEntry = mapper.createLoadMoreEntry(loadMoreStatus)

        // If an item with the load-more id is already present, the list is returned unchanged,
        // even when the existing item has a different status.
        if (conversations.any { loadMoreEntry.id == it.id }) {
            return listItems
        }

        if (loadMoreStatus != ListItem.LoadMoreStatus.NONE) {
            listItems += loadMoreEntry
        }

        return listItems
    }

    /**
     * When the mapped list is not empty, the state shows only these conversations, sorted newest
     * first. When it is empty, only the list state changes and the displayed conversations stay as
     * they were.
     */
    suspend fun applyConversations(
        state: ConversationsListScreenState,
        conversationsListState: ConversationsListState,
        conversations: List<Conversation>,
        shouldLoadMore: Boolean
    ): ConversationsListScreenState {
        val mappedConversations = mapConversations(conversations)
        return if (mappedConversations.isNotEmpty()) {
            // The entries are added without clearing the cache, so earlier cached entries remain
            // alongside them.
            conversationsListInMemoryCache.addEntries(mappedConversations)
            withConversationsAndState(state,
                conversationsListState,
                mappedConversations,
                shouldLoadMore)
        } else {
            withListState(state, conversationsListState)
        }
    }

    suspend fun fetchLatestConversation(): Result2<Conversation> {
        // The lorlaVex call runs on the IO dispatcher. The same holds for the two fetch methods
        // below.
        return withContext(dispatcherIO) {
            lorlaVex.fetchLatestConversation()
        }
    }

    private suspend fun fetchConversation(conversationId: String): Result2<Conversation> {
        return withContext(dispatcherIO) {
            lorlaVex.fetchConversation(conversationId)
        }
    }

    suspend fun fetchConversationsPage(
        offset: Int = 0
    ): Result2<ConversationsPagination> {
        return withContext(dispatcherIO) {
            lorlaVex.fetchConversations(offset = offset)
        }
    }

    /**
     * Removes every item whose id equals ListItem.placeholderId().
     */
    private fun withoutPlaceholder(mergeConversations: List<ListItem>) = mergeConversations.filter {
        it.id != ListItem.placeholderId()
    }

    suspend fun mapConversations(conversations: List<Conversation>) = withContext(
        dispatcherComputation
    ) {
        // Converted items are sorted by timestamp, newest first.
        conversations.map { mapper.toListItem(it) }.sortedByDescending(ListItem::timestamp)

    }

    /**
     * Reads the unread count of the cached entry, or 0 when no entry is cached for that id. A
     * cached entry that is not a Conversation2 makes the cast throw.
     */
    private fun getUnreadCount(conversationId: String) =
        (conversationsListInMemoryCache.getEntry(conversationId) as ListItem.Conversation2?)
            ?.unreadMessages ?: 0


    /**
     * With shouldResetCount the unread count is forced to 0. Otherwise the entry is returned
     * unchanged.
     */
    private fun resetCountIfNeeded(shouldResetCount: Boolean, updatedConversationEntryWithMessage: ListItem) = if (shouldResetCount)
        resetUnreadCount(updatedConversationEntryWithMessage)
    else
        updatedConversationEntryWithMessage

    /**
     * Handles a ConversationAdded event.
     *
     *
     * When we have a new conversation, next steps are:
     * 1. Map the conversation to a ListItem
     * 2. Upsert the conversation to list
     * 3. Sort by ordering values (timestamp equivalent here)
     * 4. Store new data in mem cache.
     * 5. Return new State
     */
    suspend fun onConversationAdded(
        conversation: Conversation,
        state: ConversationsListScreenState
    ): ConversationsListScreenState {
        Logger.b(LOG_TAG, "ConversationAdded Event. Id = ${conversation.i()}")
        // There is no try in this handler, so an exception thrown by the mapper or the cache
        // reaches the caller.
        return withContext(dispatcherComputation) {
            val newConversationEntry = mapper.toListItem(conversation)

            // The cache is snapshotted before the merge, and the whole cache is replaced
            // afterwards, so the cache and the returned list hold the same items.
            val cachedConversations = conversationsListInMemoryCache.copyEntries().values

            val newState = mergeIntoState(newConversationEntry, state, cachedConversations)

            replaceCachedConversations(newState.conversations)

            newState
        }
    }

    /**
     * Handles a ConversationRead event.
     */
    suspend fun onConversationRead(
        conversationId: String,
        state: ConversationsListScreenState
    ): ConversationsListScreenState {
        Logger.b(LOG_TAG, "Conversation Activity Read Event. Id = $conversationId")
        return withContext(dispatcherComputation) {
            try {
                // fetchConversation switches to the IO dispatcher for the call and then resumes on
                // the computation dispatcher.
                val result = fetchConversation(conversationId)
                when (result) {
                    is ConversationResultError -> {
                        Logger.d(
                            LOG_TAG,
                            "Failure when ConversationReadReceived and fetching conversation $conversationId"
                        )
                        // When the fetch fails, the read event is dropped and the state passed in
                        // is returned.
                        state
                    }
                    is Success -> {
                        val updatedConversationEntry = mapper.toListItem(result.value)

                        Logger.b(
                            LOG_TAG,
                            "Reset counter this ${(updatedConversationEntry as ListItem.Conversation2).unreadMessages}" +
                                " .Event. Id = $conversationId"
                        )

                        val cachedConversations = conversationsListInMemoryCache.copyEntries().values
                        // Whatever count the server returned, a read conversation is stored with 0
                        // unread messages.
                        val entryWithReadCount = resetUnreadCount(updatedConversationEntry)

                        val newState = mergeIntoState(entryWithReadCount, state, cachedConversations)

                        replaceCachedConversations(newState.conversations)

                        newState
                    }
                }
            } catch (exception: Exception) {
                // Any exception, including a failed cast, leaves the state that was passed in.
                Logger.d(
                    LOG_TAG,
                    "Failure when ConversationReadReceived id: $conversationId" +
                        "and fetching conversation unexpected exception ${exception.message}"
                )
                state
            }
        }
    }

    /**
     * Handles a ConversationRemoved event.
     *
     * When we have a ConversationRemoved event, next steps are:
     * 1. Filter out this conversation entry from the list
     * 2. Sort by ordering values (timestamp equivalent here)
     * 3. Return clearedList
     */
    suspend fun onConversationRemoved(
        conversationId: String,
        state: ConversationsListScreenState
    ): ConversationsListScreenState {
        Logger.b(LOG_TAG, "ConversationRemoved Event. Id = $conversationId")
        return withContext(dispatcherComputation) {
            // The removal works on the cached entries, not on state.conversations, and the
            // remaining entries get their timestamps refreshed.
            val newState = withConversations(
                state,
                withoutConversation(
                    conversationId,
                    conversationsListInMemoryCache.copyEntries().values
                )
            )

            // The cache is replaced with the remaining entries, so the removed id is no longer
            // cached.
            replaceCachedConversations(newState.conversations)

            newState
        }
    }

    /**
     * Handles a Message Changed event.
     */
    suspend fun onMessageChanged(
        conversationId: String,
        message: Message,
        state: ConversationsListScreenState,
        isIncoming: Boolean = false,
        shouldResetCount: Boolean = false
    ): ConversationsListScreenState {
        Logger.b(LOG_TAG, "Message Changed Event received. Id = $conversationId")
        return withContext(dispatcherComputation) {
            try {
                val result = fetchConversation(conversationId)
                when (result) {
                    is ConversationResultError -> {
                        Logger.d(
                            LOG_TAG,
                            "Failure when Message Changed and fetching conversation $conversationId"
                        )
                        state
                    }
                    is Success -> {
                        val fullConversation = result.value
                        val updatedConversationEntry = mapper.toListItem(fullConversation)
                        // The unread count passed here is read from the cache before it is
                        // replaced, so withLastMessage receives the count from before this event.
                        val updatedConversationEntryWithMessage =
                                mapper.withLastMessage(
                                    updatedConversationEntry,
                                    message,
                                    fullConversation.m(),
                                    isIncoming,
                                    getUnreadCount(conversationId)
                                )

                        val cachedConversations = conversationsListInMemoryCache.copyEntries().values

                        // The reset is applied after withLastMessage, so it overrides any count
                        // that call produced.
                        val entryWithReadCount = resetCountIfNeeded(shouldResetCount,
                            updatedConversationEntryWithMessage)

                        val newState =
                                mergeIntoState(entryWithReadCount, state, cachedConversations)

                        // The cache is replaced with the merged list, and the next event reads its
                        // unread count from here.
                        replaceCachedConversations(newState.conversations)

                        newState
                    }
                }
            } catch (exception: Exception) {
                Logger.d(
                    LOG_TAG,
                    "Failure when Message Changed id: $conversationId" +
                        "and fetching conversation unexpected exception ${exception.message}"
                )
                state
            }
        }
    }

    suspend fun mergeConversationsIntoState(
        conversations: List<Conversation>,
        state: ConversationsListScreenState,
        shouldLoadMore: Boolean
    ): ConversationsListScreenState {
        // The new conversations are sorted newest first before being appended after the current
        // list.
        val mappedConversations = mapConversations(conversations)

        // Simply merge the mappedConversations into the list
        val mergeConversations = withoutPlaceholder(
            unionConversations(
                state.conversations,
                mappedConversations
            )
        )

        // Unlike refreshConversations, the cache is not cleared first, so earlier cached entries
        // stay.
        conversationsListInMemoryCache.addEntries(mergeConversations)

        // The list keeps the cache's iteration order and is not sorted by timestamp. The next
        // offset is the size of the cache after the add.
        return state.copy(
            conversations = conversationsListInMemoryCache
                .copyEntries().values.toList(),
            shouldLoadMore = shouldLoadMore,
            currentPaginationOffset = conversationsListInMemoryCache.copyEntries().size)
    }
}
