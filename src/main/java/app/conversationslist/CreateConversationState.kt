package app.conversationslist

/**
 * Progress of a create-conversation request; the screen state starts IDLE.
 */
enum class CreateConversationState {
    /**
     * Create conversation success
     */
    SUCCESS,

    /**
     * Operation failed
     */
    FAILED,

    /**
     * Operation is in loading / progress state
     */
    LOADING,

    /**
     * Idle state
     */
    IDLE
}
