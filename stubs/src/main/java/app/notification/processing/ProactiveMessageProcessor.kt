// Stand-in (stubs/): the support-chat SDK's proactive message processor is not served by the
// registry.
package app.notification.processing

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.processing.NotificationProcessor
import app.processing.ProactiveNotificationTarget

/** Posts a proactive message as a notification built on the target's builder. */
class ProactiveMessageProcessor : NotificationProcessor {

    override fun show(
        context: Context,
        notificationId: Int,
        title: String,
        body: String,
        target: ProactiveNotificationTarget,
        iconResId: Int,
    ) {
        val notification = target.builder
            .setSmallIcon(iconResId)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }
}
