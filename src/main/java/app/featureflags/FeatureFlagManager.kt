/*
 * Immutable set of feature switches where only enableColorsFromSettings defaults to on.
 */
package app.featureflags

data class FeatureFlagManager(
    val hipaaAttachmentFlag: Boolean = false,
    val enableColorsFromSettings: Boolean = true,
    val isMultiConvoEnabled: Boolean = false,
    val canUserCreateMoreConversations: Boolean = false,
    val enablePostback: Boolean = false,
)
