/*
 * Combines ConversationFieldRules with ConversationFieldRepository. ConversationFieldDispatcher
 * receives it as its validator.
 */
package app.conversation.field

class ConversationFieldValidator(
    private val rules: ConversationFieldRules,
    private val conversationFieldRepository: ConversationFieldRepository
) {

    companion object
}
