/*
 * Copies each color field of a ColorThemeDto into the ColorTheme field of the same name, one to
 * one; the function is internal, so only code in this module can make the conversion.
 */
package app.messaging

import zendesk.android.settings.internal.model.ColorThemeDto

/**
 * Named arguments keep each color tied to its same-named field even if either class reorders its
 * properties; values pass through unchanged, with no defaults or checks.
 */
internal fun ColorThemeDto.toColorTheme(): ColorTheme =
    ColorTheme(
        primaryColor = primaryColor,
        onPrimaryColor = onPrimaryColor,
        messageColor = messageColor,
        onMessageColor = onMessageColor,
        actionColor = actionColor,
        onActionColor = onActionColor,
        inboundMessageColor = inboundMessageColor,
        systemMessageColor = systemMessageColor,
        backgroundColor = backgroundColor,
        onBackgroundColor = onBackgroundColor,
        elevatedColor = elevatedColor,
        notifyColor = notifyColor,
        successColor = successColor,
        dangerColor = dangerColor,
        onDangerColor = onDangerColor,
        disabledColor = disabledColor,
        iconColor = iconColor,
        actionBackgroundColor = actionBackgroundColor,
        onActionBackgroundColor = onActionBackgroundColor
    )
