package app.conversationslist

import android.content.Context
import android.content.Intent
import callback.Credentials
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListActivity

/**
 * Creates an intent for the Messaging Conversations List Screen.
 *
 * @param context The context to use for intent creation
 * @param credentials The credentials to store with the intent
 */
public class ConversationsListIntentBuilder(
    context: Context,
    credentials: Credentials
) {

    private val intent: Intent = Intent(context, ConversationsListActivity::class.java)

    /**
     * The credentials go into the intent as a serialized string and are also kept in the shared
     * store, which holds only the latest builder's values.
     */
    init {
        CredentialsIntentStore.putCredentials(intent, Credentials.serialize(credentials))
        CredentialsIntentStore.storedCredentials = credentials
    }

    /**
     * Every call returns the same Intent instance, so a later withFlags call also changes intents
     * already built.
     */
    public fun build(): Intent {
        return intent
    }

    /**
     * Sets the [Intent] flags to be passed onto the [Intent]
     *
     * @param flags The flags to set
     *
     * @return An updated [ConversationsListIntentBuilder] with the added flags
     */
    public fun withFlags(flags: Int): ConversationsListIntentBuilder {
        intent.flags = flags
        // This mirrors the flags into the shared store, where the most recent withFlags call wins.
        CredentialsIntentStore.flags = flags
        return this
    }
}
