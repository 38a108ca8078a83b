/*
 * Builds a Current statement period whose title shows the request's start and end dates in the
 * locale of the given language, filled into R.string.statement_date_range. The work runs inside
 * Single.fromCallable, so it happens only on subscription. Each date shows its year only when it
 * falls outside the current year.
 */
package app.statement2

import android.content.Context
import com.zallavo.wallet.R
import io.reactivex.Single
import repository.StatementRepository.StatementRequest
import statement.StatementPeriod.Current
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateRangeStatementSource(private val context: Context) : StatementSource {

    override fun loadStatement(language: String, request: StatementRequest): Single<Current> {
        // Deferred until subscription, and an exception thrown while formatting or reading the
        // string reaches the subscriber as onError.
        return Single.fromCallable {
            buildStatement(language, src = this@DateRangeStatementSource, request = request)
        }
    }

    /**
     * Each endpoint is checked on its own, so a range crossing into the current year shows the
     * year on the start date only.
     */
    private fun datePattern(startDate: Calendar, currentYear: Int): String {
        return if (startDate.get(Calendar.YEAR) == currentYear) "d MMM" else "d MMM yyyy"
    }

    companion object {
        private fun buildStatement(language: String, src: DateRangeStatementSource, request: StatementRequest): Current {
            val locale = Locale(language)
            // The current year comes from a Calendar in the default time zone, the same one used
            // to read the request's start and end millis.
            val currentYear = Calendar.getInstance(locale).get(Calendar.YEAR)
            val startDate = Calendar.getInstance(locale).apply { timeInMillis = request.start }
            val endDate = Calendar.getInstance(locale).apply { timeInMillis = request.end }

            val startPattern: String = src.datePattern(startDate, currentYear)
            val endPattern: String = src.datePattern(endDate, currentYear)

            val statementTitle = src.context.getString(
                R.string.statement_date_range,
                SimpleDateFormat(startPattern, locale).format(startDate.time),
                SimpleDateFormat(endPattern, locale).format(endDate.time)
            )
            // Current keeps the raw start and end millis unchanged, and only the title is
            // formatted.
            return Current(request.start, request.end, statementTitle)
        }
    }
}
