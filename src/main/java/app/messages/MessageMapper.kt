/*
 * Turns both message DTOs into DisplayEvent, mapping their string codes to enums with fallbacks
 * for unknown values.
 */
package app.messages

import launch.AccessScope
import app.messages.domain.DisplayCategory
import messaging.DisplayEvent
import app.messages.domain.ShowMode

internal fun MessageDto2.toMessage(): DisplayEvent {
    return DisplayEvent(
        messageId,
        code,
        content,
        parseCategory(type),
        parseShowMode(display),
        parseAudience(displayGroup),
        locale,
    )
}

/**
 * Restricted messages have no display group, so the audience is fixed to AUTHORIZED, and both
 * country fields are passed on.
 */
internal fun RestrictedMessageDto.toRestrictedMessage(): DisplayEvent {
    return DisplayEvent(
        messageId,
        code,
        content,
        parseCategory(type),
        parseShowMode(display),
        AccessScope.AUTHORIZED,
        locale,
        fromCountry,
        toCountry,
    )
}

/**
 * Any unknown or empty value falls back to PERMANENT, the same as "permanent".
 */
private fun parseShowMode(value: String): ShowMode = when (value) {
    "once" -> ShowMode.ONCE
    "repeatable" -> ShowMode.REPEATABLE
    "permanent" -> ShowMode.PERMANENT
    else -> ShowMode.PERMANENT
}

/**
 * Only "authorized" gives AUTHORIZED; "all", empty or any other value gives ALL.
 */
private fun parseAudience(value: String): AccessScope =
    if (value == "all") AccessScope.ALL else if (value == "authorized") AccessScope.AUTHORIZED else AccessScope.ALL

/**
 * Unknown or empty types map to INFO, the same as "info".
 */
private fun parseCategory(value: String): DisplayCategory = when (value) {
    "success" -> DisplayCategory.SUCCESS
    "delivery_time" -> DisplayCategory.DELIVERY_TIME
    "info" -> DisplayCategory.INFO
    "error" -> DisplayCategory.ERROR
    "promo" -> DisplayCategory.PROMO
    "warning" -> DisplayCategory.WARNING
    else -> DisplayCategory.INFO
}
