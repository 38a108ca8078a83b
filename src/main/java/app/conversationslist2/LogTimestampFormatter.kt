package app.conversationslist2

import android.content.Context
import com.zallavo.wallet.R.string as StringIds
import app.util2.toEpochMillis
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Class that handles the formatting of the timestamp.
 */
class LogTimestampFormatter(
    private val context: Context,
    locale: Locale,
    is24HourFormat: Boolean,
) {
    /**
     * Assigned in init from the 24-hour setting, then reused for every formatTime call.
     */
    private val timeFormatter: DateTimeFormatter

    /**
     * helper method to check if all conditions are met
     */
    private fun allTrue(firstPrecondition: Boolean, secondPrecondition: Boolean): Boolean {
        return firstPrecondition && secondPrecondition
    }

    init {
        val timeFormat =
            if (is24HourFormat) "H:mm" else "h:mm a" // h for Hours on 12 hour clock, H for Hours on 24 hour clock
        // At 21:05 the 24-hour pattern gives "21:05" and the 12-hour pattern gives "9:05 PM". The
        // AM/PM text depends on the locale.
        timeFormatter = DateTimeFormatter.ofPattern(timeFormat, locale)
    }

    private val dayMonthFormatter = DateTimeFormatter.ofPattern("MMM dd", locale)

    private val fullDateFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy", locale)

    /**
     * Formats the day and month for a log timestamp.
     * The text is localized and follows the pattern `MMM dd`.
     *
     * @param timestamp The local date/time to format.
     * @return The formatted log timestamp text.
     */
    fun formatDayMonth(timestamp: LocalDateTime): String {
        return dayMonthFormatter.format(timestamp)
    }

    /**
     * Formats the relative time for a log timestamp.
     * The text is localized and returned as the full date if the year differs,
     * the day and month if the day differs, the time if at least a minute
     * has passed, or a "just now" text otherwise.
     */
    fun formatRelative(localDateTimeFromMessage: LocalDateTime, currentDateTime: LocalDateTime): String {
        // Order matters: the year check runs first. A message at Dec 31 23:59 viewed at Jan 1
        // 00:01 shows the full date, despite being two minutes old. A message later than
        // currentDateTime fails every check and shows "just now".
        return when {
            currentDateTime.year - localDateTimeFromMessage.year >= 1 -> formatFullDate(localDateTimeFromMessage)
            // A calendar-day change counts even under 24 hours. For example, 23:50 to 00:05 the
            // next day in the same month shows the day and month. Crossing a month boundary is
            // caught by the month comparison.
            ChronoUnit.DAYS.between(localDateTimeFromMessage, currentDateTime) >= 1 ||
                    allTrue(
                        currentDateTime.monthValue > localDateTimeFromMessage.monthValue,
                        currentDateTime.dayOfMonth != localDateTimeFromMessage.dayOfMonth
                    ) ||
                    allTrue(
                        currentDateTime.monthValue == localDateTimeFromMessage.monthValue,
                        currentDateTime.dayOfMonth > localDateTimeFromMessage.dayOfMonth
                    ) -> formatDayMonth(localDateTimeFromMessage)
            // 60_000 ms is one minute
            (currentDateTime.toEpochMillis() - localDateTimeFromMessage.toEpochMillis()) >= 60_000L -> formatTime(localDateTimeFromMessage)
            else -> context.getString(StringIds.zma_conversation_list_item_timestamp_just_now)
        }
    }

    /**
     * Formats the full date and year for a log timestamp.
     * The text is localized and follows the pattern `MMM dd, yyyy`.
     *
     * @param timestamp The local date/time to format.
     * @return The formatted log timestamp text.
     */
    fun formatFullDate(timestamp: LocalDateTime): String {
        return fullDateFormatter.format(timestamp)
    }

    /**
     * Formats the time for a log timestamp.
     * The text is localized and follows the pattern `H:mm` or `h:mm a`,
     * depending on the 24 hour format setting.
     *
     * @param timestamp The local date/time to format.
     * @return The formatted log timestamp text.
     */
    fun formatTime(timestamp: LocalDateTime): String {
        return timeFormatter.format(timestamp)
    }

}
