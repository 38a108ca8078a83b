/*
 * Holds a ConversationFieldValidator, a LorlaVex and a suspending ConversationEvent callback as
 * private properties, visible only within its module.
 */
package app.conversation.field

import app.connection.ConversationEvent
import app.connection.LorlaVex

internal class ConversationFieldDispatcher(
    private val conversationFieldValidator: ConversationFieldValidator,
    private val lorlaVex: LorlaVex,
    private val dispatchEvent: suspend (ConversationEvent) -> Unit,
) {

}
