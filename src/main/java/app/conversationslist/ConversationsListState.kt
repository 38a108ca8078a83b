package app.conversationslist

/**
 * Progress of loading the conversations list; the screen state starts IDLE.
 */
enum class ConversationsListState {
    /**
     * Operation was successful
     */
    SUCCESS,

    /**
     * Operation failed at the entry point
     */
    FAILED_ENTRY_POINT,

    /**
     * Operation failed
     */
    FAILED_CONVERSATIONS,

    /**
     * Operation is in loading / progress state
     */
    LOADING,

    /**
     * Idle state
     */
    IDLE
}
