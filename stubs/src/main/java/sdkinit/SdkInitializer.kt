// Stand-in (stubs/): the support-chat SDK's start hook is not served by the registry. Only the
// members the app calls.
package sdkinit

import android.content.Context

/** Runs once when the chat SDK starts in this app. */
interface SdkInitializer {
    fun initialize(context: Context)
}
