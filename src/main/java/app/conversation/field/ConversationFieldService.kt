/*
 * An interface with no members, used by ConversationFieldRepository as its service dependency.
 */
package app.conversation.field

interface ConversationFieldService {

}
