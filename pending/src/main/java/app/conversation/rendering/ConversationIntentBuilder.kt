/*
 * Builds an Intent that opens ConversationActivity with the serialized credentials as an extra,
 * plus a conversation id extra only when one is given; withFlags returns the same builder so calls
 * can be chained.
 */
package app.conversation.rendering

import android.content.Context
import android.content.Intent
import callback.Credentials
import extras.IntentExtra
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity

internal class ConversationIntentBuilder(context: Context, credentials: Credentials, conversationId: String? = null) {

    private var Intent.conversationId: String? by IntentExtra.StringIntentExtra("CONVERSATION_ID")

    val intent: Intent = Intent(context, ConversationActivity::class.java)

    init {
        intent.writeCredentials(Credentials.serialize(credentials))

        if (conversationId != null) {
            intent.conversationId = conversationId
        }
    }

    fun withFlags(flags: Int): ConversationIntentBuilder {
        // Assigning replaces any flags set before rather than adding to them.
        intent.flags = flags
        return this
    }

    companion object
}
