/*
 * Internal contract turning an Action2 into a ConversationAction, suspending while working.
 */
package app.action

internal interface ActionHandler {
    suspend fun handle(action: Action2): ConversationAction
}
