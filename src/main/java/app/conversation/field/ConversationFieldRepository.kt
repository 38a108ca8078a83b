/*
 * Wraps a ConversationFieldService, held as a private constructor property.
 */
package app.conversation.field

class ConversationFieldRepository(
    private val conversationFieldService: ConversationFieldService,
) {



    companion object
}
