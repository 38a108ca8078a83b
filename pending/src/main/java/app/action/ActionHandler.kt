package app.action

interface ActionHandler {
    /**
     * Suspends and maps one Action to a ConversationAction.
     */
    suspend fun handle(action: Action): ConversationAction
}
