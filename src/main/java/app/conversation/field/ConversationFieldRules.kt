/*
 * Takes no constructor arguments and is given to ConversationFieldValidator as its rules.
 */
package app.conversation.field

class ConversationFieldRules(

) {



    companion object
}
