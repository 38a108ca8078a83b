package app.messaging

import zendesk.android.settings.internal.model.NativeMessagingDto

/**
 * Themes come from the caller, not this DTO. An absent brand, title, description or logo URL
 * becomes an empty string.
 */
internal fun NativeMessagingDto.toMessagingSettings(
    lightTheme: ColorTheme,
    darkTheme: ColorTheme
): MessagingSettings =
    MessagingSettings(
        integrationId = d(),
        enabled = c(),
        brand = a()?.f() ?: "",
        title = g() ?: "",
        description = b() ?: "",
        logoUrl = e() ?: "",
        lightTheme = lightTheme,
        darkTheme = darkTheme
    )
