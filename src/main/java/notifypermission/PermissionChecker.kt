/*
 * Notification and location permission queries, answered on Android by AndroidPermissionChecker
 * from the system and stored preferences.
 */
package notifypermission

interface PermissionChecker {
    fun isNotificationEnabled(): Boolean
    fun hasPostNotificationPermission(): Boolean
    fun shouldRequestNotificationPermission(): Boolean
    fun hasLocationPermission(): Boolean
    fun isTotallyDeclinedPreviously(): Boolean
}
