/*
 * Wraps notification permission checks, the runtime permission request and creation of the
 * CleverTap notification channel. The activity and the result launcher are held only through weak
 * references. Each action first checks that its reference is still alive. A cleared reference is
 * reported to the error handler as a NullPointerException instead of throwing.
 */
package app.main

import android.app.Activity
import android.app.NotificationManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import app.error.ErrorHandler
import com.clevertap.android.sdk.CleverTapAPI
import strings.StringProvider
import com.zallavo.wallet.R
import java.lang.ref.WeakReference
import notifypermission.PermissionChecker
import org.koin.core.component.KoinComponent

class NotificationPermissionHelper(
    private val activityRef: WeakReference<Activity>,
    private val permissions: PermissionChecker,
    private var launcherRef: WeakReference<ActivityResultLauncher<String>>,
    private val strings: StringProvider,
    private val errors: ErrorHandler
) : KoinComponent {

    private var previousLauncher: WeakReference<ActivityResultLauncher<String>>? = null

    private var foregroundActivity: WeakReference<Activity>? = null

    /**
     * Two separate checks: whether notifications are enabled, and whether the post-notification
     * permission is held.
     */
    fun isPermissionGranted(): Boolean {
        return permissions.isNotificationEnabled()
    }

    fun canShowNotifications(): Boolean {
        return permissions.hasPostNotificationPermission()
    }

    /**
     * The grant or denial arrives through the launcher's registered callback, not through this
     * method.
     */
    fun requestNotificationPermission() {
        previousLauncher = launcherRef
        launcherRef.get()?.launch(android.Manifest.permission.POST_NOTIFICATIONS) ?: run {
            errors.handle(NullPointerException("PermissionLauncher is null"))
        }
    }

    /**
     * The channel is registered against the application context, so it does not keep the activity
     * alive.
     */
    fun createNotificationChannel() {
        foregroundActivity = activityRef
        activityRef.get()?.let { activity ->
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        permissions.hasPostNotificationPermission()) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ) {
                // CleverTap creates the channel with maximum importance under a fixed id, so later
                // calls reuse that id.
                CleverTapAPI.createNotificationChannel(
                    activity.applicationContext,
                    CLEVERTAP_NOTIFICATION_CHANNEL_ID,
                    strings.getString(R.string.zallavo_channel),
                    strings.getString(R.string.channel_description),
                    NotificationManager.IMPORTANCE_MAX,
                    true
                )
            }
        } ?: run {
            errors.handle(NullPointerException("Activity is null"))
        }
    }

    companion object {
        /**
         * CleverTap pushes must name this channel id to be shown in this channel.
         */
        private const val CLEVERTAP_NOTIFICATION_CHANNEL_ID = "GeneralCleverTapChannelId"
    }
}
