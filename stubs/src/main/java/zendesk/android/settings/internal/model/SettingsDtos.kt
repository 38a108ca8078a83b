// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. The
// messaging settings as the settings endpoint sends them, with only the members the app calls.
package zendesk.android.settings.internal.model

/** The chat's colours, each a "#RRGGBB" string. */
data class ColorThemeDto(
    val actionBackgroundColor: String,
    val actionColor: String,
    val backgroundColor: String,
    val dangerColor: String,
    val disabledColor: String,
    val elevatedColor: String,
    val iconColor: String,
    val inboundMessageColor: String,
    val messageColor: String,
    val notifyColor: String,
    val onActionBackgroundColor: String,
    val onActionColor: String,
    val onBackgroundColor: String,
    val onDangerColor: String,
    val onMessageColor: String,
    val onPrimaryColor: String,
    val primaryColor: String,
    val successColor: String,
    val systemMessageColor: String,
)

/** The messaging integration: whether it is on, and how the chat presents itself. */
data class NativeMessagingDto(
    val brand: BrandDto?,
    val description: String?,
    val enabled: Boolean,
    val integrationId: String?,
    val logoUrl: String?,
    val title: String?,
)

data class BrandDto(val name: String)

/** The settings endpoint's answer, as the app's copy of the SDK's settings API names it. */
class SettingsResponseDto
