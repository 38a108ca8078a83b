/*
 * Parses timestamp strings, with an optional offset, into ZonedDateTime on API 26 and above; on
 * older devices it returns null without parsing.
 */
package app.format

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateParser {
    fun parseIsoDate(isoDate: String): ZonedDateTime? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ZonedDateTime.parse(
                isoDate,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]")
            )
        }

        return null
    }
}
