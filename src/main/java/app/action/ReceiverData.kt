package app.action

/**
 * What the host app and its device tell the chat about themselves when a client is created.
 */
data class ReceiverData(
    val appId: String?,
    val appName: String?,
    val appVersion: String?,
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceType: String?,
    val operatingSystem: String?,
    val operatingSystemVersion: String?,
    val defaultCurrency: String?,
)
