package conversation.storage

/**
 * Wipes every stored conversation; callers must call it from a coroutine.
 */
interface ConversationsCleaner {

    /**
     * Clears all the stored conversations.
     */
    suspend fun clear()
}
