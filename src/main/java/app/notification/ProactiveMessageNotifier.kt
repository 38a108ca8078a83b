/*
 * Posts proactive messaging notifications through NotificationProcessor and records their ids. The
 * constructor looks up the system NotificationManager and, on Oreo or later, registers the channel
 * that showNotification targets by the same id string. cancelAll cancels the app's notifications
 * and empties the id record.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.processing.NotificationProcessor
import app.processing.ProactiveNotificationTarget
import app.platform.ChannelSupport
import com.zallavo.wallet.R

class ProactiveMessageNotifier(private val processor: NotificationProcessor, private val context: Context) {

  private var notificationManager: NotificationManager? = null
  private val sentIdsList = ArrayList<Int>()
  /**
   * A read-only view of the live list, not a copy, so it changes as notifications are shown or
   * cancelled; repeated ids appear more than once.
   */
  val sentIds: List<Int>
    get() = sentIdsList

  private var iconResId: Int = R.drawable.zma_default_notification_icon

  init {
    val context = context
    notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    if (ChannelSupport.instance
            .isOreoOrLater()
    ) notificationManager?.createNotificationChannel(createChannel("Proactive Messages"))
  }

  private fun createChannel(channelName: String): NotificationChannel {
    val importance = 4
    val channel = NotificationChannel(
        "PROACTIVE_MESSAGING_NOTIFICATION_CHANNEL_ID", channelName, importance)
    channel.enableVibration(true)
    channel.enableLights(true)
    return channel
  }

  fun cancelAll() {
    notificationManager?.cancelAll()
    sentIdsList.clear()
  }

  fun showNotification(notificationId: Int, title: String, body: String) {
    sentIdsList.add(notificationId)
    processor.show(context,
        notificationId, title, body,
        ProactiveNotificationTarget(NotificationCompat.Builder(
            context, "PROACTIVE_MESSAGING_NOTIFICATION_CHANNEL_ID"), context), iconResId)
  }

  companion object
}
