/*
 * Answers permission questions from the device. Notification state comes from NotificationManager
 * or the POST_NOTIFICATIONS grant depending on API level, location from the fine-location grant,
 * and an earlier total decline from a stored preference. shouldRequestNotificationPermission picks
 * between the first two checks by SDK version.
 */
package notifypermission

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class AndroidPermissionChecker(private val context: Context, private val prefs: SharedPreferences) : PermissionChecker {

    companion object {
        private const val IS_TOTALLY_DECLINE_PREVIOUSLY_KEY = "IS_TOTALLY_DECLINE_PREVIOUSLY_KEY"
    }

    override fun isNotificationEnabled(): Boolean {
        val version = Build.VERSION.SDK_INT

        // Only API levels N through S_V2 query the system. On older or newer levels this returns
        // false, and a RemoteException also counts as disabled.
        return if (version in Build.VERSION_CODES.N..Build.VERSION_CODES.S_V2) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            try {
                notificationManager.areNotificationsEnabled()
            } catch (error: android.os.RemoteException) {
                false
            }
        } else
            false
    }

    override fun hasPostNotificationPermission(): Boolean {

        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun shouldRequestNotificationPermission(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        val preApiThirteenAndNotDeclinedPermission =
            sdkVersion < Build.VERSION_CODES.TIRAMISU && !isNotificationEnabled()
        // For example, on API 30 with notifications turned off the first flag is true, and on API
        // 33 without the POST_NOTIFICATIONS grant the second one is. Only one flag can apply on a
        // given level.
        val postApiTwelveAndNotDeclinedPermission =
            sdkVersion >= Build.VERSION_CODES.TIRAMISU && !hasPostNotificationPermission()
        return preApiThirteenAndNotDeclinedPermission || postApiTwelveAndNotDeclinedPermission
    }

    override fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun isTotallyDeclinedPreviously(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT

        // The stored flag counts only from TIRAMISU on and defaults to false when absent. Earlier
        // levels always get false.
        return if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            prefs.getBoolean(IS_TOTALLY_DECLINE_PREVIOUSLY_KEY, false)
        } else
            false
    }
}
