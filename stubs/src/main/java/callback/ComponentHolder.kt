// Stand-in (stubs/): the support-chat SDK's component holder is not served by the registry. Only
// the members the app calls.
package callback

import android.content.Context
import android.content.Intent

/** Holds the chat SDK's components once it is set up. */
class ComponentHolder private constructor() {

    private val component = AppComponent()

    fun appComponent(): AppComponent = component

    /** The chat SDK's screens. */
    class AppComponent {
        /**
         * Opens the chat screen: starts the activity of this app that handles [ACTION_SHOW_CHAT],
         * when there is one.
         */
        fun inject(context: Context) {
            val intent = Intent(ACTION_SHOW_CHAT)
                .setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

    companion object {
        const val ACTION_SHOW_CHAT = "zendesk.messaging.SHOW_CHAT"

        @JvmStatic
        val instance: ComponentHolder = ComponentHolder()
    }
}
