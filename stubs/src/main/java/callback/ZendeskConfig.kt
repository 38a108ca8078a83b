// Stand-in (stubs/): the support-chat SDK's entry point is not served by the registry. Only the
// members the app calls. No chat server is reachable here, so init sets the SDK up locally.
package callback

import android.content.Context

/** The support-chat SDK, set up once by the Application. */
class ZendeskConfig private constructor() {

    /** The application context given to [init]; null until then. */
    var context: Context? = null
        private set

    /** The channel key given to [init]; null until then. */
    var channelKey: String? = null
        private set

    /** The factory the chat screens are built with (the app's ThemeComponentFactory). */
    var messagingFactory: Any? = null
        private set

    /**
     * Sets the SDK up for [channelKey] and reports the result: [successCallback] with this
     * instance, or [failureCallback] with the cause when the key is blank.
     */
    fun init(
        context: Context,
        channelKey: String,
        successCallback: (ZendeskConfig) -> Unit,
        failureCallback: (Throwable) -> Unit,
        messagingFactory: Any? = null
    ) {
        if (channelKey.isBlank()) {
            failureCallback(IllegalArgumentException("channel key is blank"))
            return
        }
        this.context = context.applicationContext
        this.channelKey = channelKey
        this.messagingFactory = messagingFactory
        successCallback(this)
    }

    companion object {
        @JvmStatic
        val instance: ZendeskConfig = ZendeskConfig()
    }
}
