// Stand-in (stubs/): the support-chat SDK's push entry (zendesk.messaging.android.push) is not
// served by the registry. Only the members the app calls. The chat's pushes carry its marker key;
// one is shown while the SDK is set up and signed in (no chat server here sends any).
package zendesk.messaging.android.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import callback.ComponentHolder
import callback.ZendeskConfig

enum class PushResponsibility { MESSAGING_SHOULD_DISPLAY, MESSAGING_SHOULD_NOT_DISPLAY, NOT_FROM_MESSAGING }

object PushNotifications {
    private const val MARKER = "smoochNotification"
    private const val CHANNEL = "messaging_channel"

    @JvmStatic
    fun shouldBeDisplayed(messageData: Map<String, String>): PushResponsibility = when {
        !messageData.containsKey(MARKER) -> PushResponsibility.NOT_FROM_MESSAGING
        ZendeskConfig.instance.externalId == null -> PushResponsibility.MESSAGING_SHOULD_NOT_DISPLAY
        else -> PushResponsibility.MESSAGING_SHOULD_DISPLAY
    }

    /** Posts the chat message ("message") that opens the conversation screen when tapped. */
    @JvmStatic
    fun displayNotification(context: Context, messageData: Map<String, String>) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Messaging", NotificationManager.IMPORTANCE_HIGH))
        val open = Intent(ComponentHolder.ACTION_SHOW_CHAT).setPackage(context.packageName)
        manager.notify(CHANNEL.hashCode(), android.app.Notification.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat).setContentText(messageData["message"]).setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE)).build())
    }
}
