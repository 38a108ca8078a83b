package app.navigation.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import navigation.Screen

/**
 * Opens the system's settings of this app, where a permission refused for good is allowed again (the camera, contacts
 * and location flows); the notifications flow (isPositiveFlow) opens its notification settings.
 */
data class ShowNotificationsCommand(private val isPositiveFlow: Boolean = false) : Screen() {
    override fun createIntent(context: Context): Intent =
        if (isPositiveFlow) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
}
