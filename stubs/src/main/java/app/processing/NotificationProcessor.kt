// Stand-in (stubs/): the support-chat SDK's notification processor contract is not served by the
// registry. Only the members the app calls.
package app.processing

import android.content.Context

/** Shows one notification of the chat SDK. */
interface NotificationProcessor {
    fun show(
        context: Context,
        notificationId: Int,
        title: String,
        body: String,
        target: ProactiveNotificationTarget,
        iconResId: Int,
    )
}
