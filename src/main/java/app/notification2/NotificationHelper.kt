/*
 * Builds and posts push message notifications on a single app channel. createChannel registers
 * that channel on Android O and later, and it should run before showNotification, which builds
 * each notification against the same channel ID. Every notification opens MainActivity and uses
 * one fixed ID, so a new one replaces the previous one.
 */
package app.notification2

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.wallet.R

import messaging.Message

import notifypermission.PermissionChecker

import strings.StringProvider

internal class NotificationHelper(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val permissionsSource: PermissionChecker
) {

    /**
     * DEFAULT_NOTIFICATION_ID is shared by every notification, so only the latest one is shown.
     */
    private companion object {
        const val PENDING_REQUEST_CODE = 0
        const val CHANNEL_ID = "zallavo_channel_id"
        const val ICON_ID = R.drawable.ic_small_zallavo
        const val DEFAULT_NOTIFICATION_ID = 100
    }

    fun createChannel() {
        // Channels exist only from API 26; on older versions the notification builder's channel ID
        // is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = stringProvider.getString(R.string.zallavo_channel)
            val description = stringProvider.getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                this.description = description
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    @SuppressLint("MissingPermission")
    fun showNotification(message: Message) {
        val intent = Intent(context, MainActivity::class.java)
        // Uses a fixed request code 0 and an immutable intent, so each notification's tap opens
        // MainActivity with no extras.
        val pendingIntent =
            PendingIntent.getActivity(context, PENDING_REQUEST_CODE, intent, FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)

        builder.setSmallIcon(ICON_ID)

        val notification = message.notification

        // The title comes from the notification payload, then from data["title"], then falls back
        // to the app name.
        builder.setContentTitle(
            notification?.title ?: "${message.data["title"] ?: stringProvider.getString(R.string.app_name)}"
        )

        // The body is chosen in the same order and is reused for the expanded big-text style.
        val messageText = notification?.body ?: "${message.data["body"] ?: stringProvider.getString(R.string.app_name)}"
        builder.setContentText(messageText)

        builder.setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setContentIntent(pendingIntent)
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true)

        val finalNotification = builder.build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permissionsSource.hasPostNotificationPermission() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat.from(context)
                .notify(DEFAULT_NOTIFICATION_ID, finalNotification)
        }
    }

}
