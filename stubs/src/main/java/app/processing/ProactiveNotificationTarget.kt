// Stand-in (stubs/): the support-chat SDK's notification target is not served by the registry.
package app.processing

import android.content.Context
import androidx.core.app.NotificationCompat

/** Where a proactive message notification is built: its builder and the context to post from. */
class ProactiveNotificationTarget(
    val builder: NotificationCompat.Builder,
    val context: Context,
)
