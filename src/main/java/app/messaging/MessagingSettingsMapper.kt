/*
 * Builds MessagingSettings from a messaging DTO and two themes the caller has already mapped; a
 * null brand, title, description or logoUrl becomes an empty string, while integrationId stays
 * nullable.
 */
package app.messaging

import zendesk.android.settings.internal.model.NativeMessagingDto

internal fun NativeMessagingDto.toMessagingSettings(
    lightTheme: ColorTheme,
    darkTheme: ColorTheme
): MessagingSettings =
    MessagingSettings(
        integrationId = integrationId,
        enabled = enabled,
        brand = brand?.name ?: "",
        title = title ?: "",
        description = description ?: "",
        logoUrl = logoUrl ?: "",
        lightTheme = lightTheme,
        darkTheme = darkTheme
    )
