package app.conversationslist

import android.content.Intent
import callback.Credentials
import extras.IntentExtra

/**
 * Temporary storage for the Credentials.
 * Holds the credentials extra of the conversations list [Intent],
 * together with the last credentials and flags set on the builder.
 */
internal object CredentialsIntentStore {

    private val credentialsKey = IntentExtra.StringIntentExtra("CREDENTIALS")

    /**
     * This is process-wide and overwritten by every ConversationsListIntentBuilder, so it reflects
     * only the latest one.
     */
    internal var storedCredentials: Credentials? = null

    /**
     * This stays 0 until withFlags is first called.
     */
    internal var flags: Int = 0

    /**
     * Reads and writes the "CREDENTIALS" string extra through credentialsKey.
     */
    private var Intent.credentials: String by credentialsKey

    internal fun getCredentials(intent: Intent): String {
        return intent.credentials
    }

    internal fun putCredentials(intent: Intent, credentialsString: String) {
        intent.credentials = credentialsString
    }
}
