package app.navigation.screens

import android.content.Context
import android.content.Intent
import android.provider.Settings
import navigation.Screen

/**
 * Opens the system's notification settings of this app; isPositiveFlow tells the flows apart.
 */
data class ShowNotificationsCommand(private val isPositiveFlow: Boolean = false) : Screen() {
    override fun createIntent(context: Context): Intent =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
}
