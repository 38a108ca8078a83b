/*
 * Describes the display part of a push message. Most fields are nullable, so a notification may
 * omit them. The isDefault flags, isLocalOnly and sticky are plain booleans that always carry a
 * value.
 */
package messaging

data class MessageNotification(
    val body: String?,
    val channelId: String?,
    val clickAction: String?,
    val color: String?,
    val isDefaultLightSettings: Boolean,
    val isDefaultSound: Boolean,
    val isDefaultVibrateSettings: Boolean,
    val eventTime: Long?,
    val icon: String?,
    val imageUrl: String?,
    val lightSettings: List<Int>?,
    val link: String?,
    val isLocalOnly: Boolean,
    val notificationCount: Int?,
    val notificationPriority: Int?,
    val sound: String?,
    val sticky: Boolean,
    val tag: String?,
    val ticker: String?,
    val title: String?,
    val vibrateTimings: List<Long>?,
    val visibility: Int?,
)
