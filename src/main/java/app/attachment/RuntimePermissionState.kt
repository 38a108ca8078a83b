package app.attachment

/**
 * Store the state of a single runtime permission.
 */
data class RuntimePermissionState(
    val permission: String? = null,
    val isGranted: Boolean = false,
    val shouldShowRational: Boolean = false
)
