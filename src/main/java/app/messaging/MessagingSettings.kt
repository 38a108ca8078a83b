/*
 * Bundles messaging display settings with separate light and dark themes; only integrationId may
 * be null.
 */
package app.messaging

data class MessagingSettings(
    val integrationId: String?,
    val enabled: Boolean,
    val brand: String,
    val title: String,
    val description: String,
    val logoUrl: String,
    val lightTheme: ColorTheme,
    val darkTheme: ColorTheme
)
