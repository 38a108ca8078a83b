package app.messaging

import zendesk.android.settings.internal.model.ColorThemeDto

/**
 * Each field takes one DTO accessor and none is shared. The accessors are not in field order, so
 * match each pair when editing.
 */
internal fun ColorThemeDto.toColorTheme(): ColorTheme =
    ColorTheme(
        primaryColor = q(),
        onPrimaryColor = p(),
        messageColor = i(),
        onMessageColor = o(),
        actionColor = b(),
        onActionColor = l(),
        inboundMessageColor = h(),
        systemMessageColor = s(),
        backgroundColor = c(),
        onBackgroundColor = m(),
        elevatedColor = f(),
        notifyColor = j(),
        successColor = r(),
        dangerColor = d(),
        onDangerColor = n(),
        disabledColor = e(),
        iconColor = g(),
        actionBackgroundColor = a(),
        onActionBackgroundColor = k()
    )
