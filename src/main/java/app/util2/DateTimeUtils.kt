/*
 * Converts between LocalDateTime, Date, epoch milliseconds and fractional epoch seconds. Each
 * conversion uses a zone that defaults to the system default.
 */
package app.util2

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

fun LocalDateTime.toDate(zoneId: ZoneId = ZoneId.systemDefault()): Date {
    return Date.from(atZone(zoneId).toInstant())
}

fun Double.epochSecondsToLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    // The seconds are scaled to milliseconds and truncated toward zero. For example, 1.5 gives
    // 1500 ms, and 1.0009 gives 1000.9, which truncates to 1000 ms.
    val epochMilli = Instant.ofEpochMilli((this * 1000).toLong())
    return epochMilli.atZone(zoneId).toLocalDateTime()
}

/**
 * A null input returns null without conversion.
 */
fun Double?.nullableEpochSecondsToLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime? {
    return this?.epochSecondsToLocalDateTime(zoneId)
}

fun Date.dateToLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    return toInstant().atZone(zoneId).toLocalDateTime()
}

fun LocalDateTime.toEpochMillis(zoneId: ZoneId = ZoneId.systemDefault()): Long {
    return atZone(zoneId).toInstant().toEpochMilli()
}
