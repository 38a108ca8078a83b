/*
 * Inserts a date header item before each run of operations that fall on the same calendar day.
 * decorate captures today, yesterday and the current year, then for each adjacent pair compares
 * the (day of year, year) of the two operations. A header reads "today" or "yesterday", or shows
 * the day and month, with the year added for other years. An empty list gets a single Empty item.
 * Only card and default operations have a date, and any other item type that reaches a comparison
 * throws.
 */
package app.wallet.operations

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import app.payments3.OperationItem
import com.zallavo.wallet.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import language.AppLanguageProvider
import strings.StringProvider

/**
 * Adds header items that represent date of operations.
 */
class DateSeparatorDecorator(private val stringProvider: StringProvider, private val appLanguageProvider: AppLanguageProvider) : PaymentItemDecorator {

    /**
     * Extract date of operation.
     */
    private fun OperationItem.getOperationDate(): Date {
        return when(this) {
            is OperationItem.CardOperation -> date
            is OperationItem.DefaultOperation -> date
            else -> throw IllegalStateException("Unexpected operation")
        }
    }

    /**
     * Extract day of year and year of the date.
     */
    private fun Date.toDayAndYear(): Pair<Int, Int> {
        // Calendar.getInstance uses the default time zone, so the day boundary follows the
        // device's local time.
        val now = Calendar.getInstance().apply { time = this@toDayAndYear }
        return now.get(Calendar.DAY_OF_YEAR) to now.get(Calendar.YEAR)
    }

    private fun OperationItem.getDayAndYear(): Pair<Int, Int> {
        return getOperationDate().toDayAndYear()
    }

    /**
     * Subtracting a day rolls the year back when needed, so on 1 January this yields 31 December
     * of the previous year.
     */
    private fun getYesterday(): Date {
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        return yesterday.time
    }

    override fun decorate(item: PagingData<OperationItem>): PagingData<OperationItem> {

        val lang = appLanguageProvider.getLanguageCode()
        val pattern = SimpleDateFormat("d MMMM", Locale(lang))
        val patternWithYear = SimpleDateFormat("d MMMM yyyy", Locale(lang))
        // These are computed once per call and reused for every page, so pages loaded after
        // midnight are still compared against the earlier day.
        val today = Date().toDayAndYear()
        val yesterday = getYesterday().toDayAndYear()
        val currentYear = today.second

        return item.insertSeparators { left: OperationItem?, right: OperationItem? ->
            if (right != null) {
                val rightOperationDate = right.getDayAndYear()
                // A null left, before the first item, never equals a pair, so the first item
                // always gets a header.
                val leftOperationDate = left?.getDayAndYear()

                // The pair also holds the year, so the same day in different years still starts a
                // new header.
                if (leftOperationDate != rightOperationDate) {
                    val rightOperationYear = rightOperationDate.second
                    val headerString = when {
                        rightOperationDate == today -> stringProvider.getString(R.string.accounts_history_date_today)
                        rightOperationDate == yesterday -> stringProvider.getString(R.string.accounts_history_date_yesterday)
                        currentYear == rightOperationYear -> pattern.format(right.getOperationDate())
                        else -> patternWithYear.format(right.getOperationDate())
                    }

                    OperationItem.DateHeader(headerString)
                }
                else {
                    null
                }
            }
            else if (left == null && right == null) {
                // Both neighbours are null only when there are no items, and then a single Empty
                // item is shown.
                OperationItem.Empty
            } else {
                null
            }
        }
    }
}
