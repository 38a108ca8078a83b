// Stand-in (stubs/): the support-chat SDK's entry point is not served by the registry. Only the
// members the app calls. No chat server is reachable here, so init sets the SDK up locally.
package callback

import android.content.Context
import android.util.Base64
import org.json.JSONObject
import zendesk.ZendeskInfo

/** The support-chat SDK, set up once by the Application. */
class ZendeskConfig private constructor() {

    /**
     * Sets the SDK up for [channelKey] and reports the result: [successCallback] with this
     * instance, or [failureCallback] with the cause when the key is blank.
     */
    fun init(
        context: Context,
        channelKey: String,
        successCallback: (ZendeskConfig) -> Unit,
        failureCallback: (Throwable) -> Unit,
        messagingFactory: Any?
    ) {
        if (channelKey.isBlank()) {
            failureCallback(IllegalArgumentException("channel key is blank"))
            return
        }
        info = ZendeskInfo()
        successCallback(this)
    }

    /** What the SDK reports once [init] has set it up; null before. */
    var info: ZendeskInfo? = null
        private set

    /** The signed-in user: the external_id of the JWT given to [loginUser]; null when signed out. */
    var externalId: String? = null
        private set

    /** The messages sent in the conversation (no chat server here): the sender's external id and the text. */
    val messages = ArrayList<Pair<String, String>>()

    /** Signs the user in with the JWT that the app's backend made; the user is the token's external_id. */
    fun loginUser(jwt: String) {
        val payload = Base64.decode(jwt.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        externalId = JSONObject(String(payload)).getString("external_id")
    }

    fun logoutUser() {
        externalId = null
    }

    /** Sends [text] to the support conversation as the signed-in user. */
    fun send(text: String) {
        messages.add((externalId ?: throw IllegalStateException("no user signed in to the chat")) to text)
    }

    companion object {
        @JvmStatic
        val instance: ZendeskConfig = ZendeskConfig()
    }
}
