/*
 * Checks the goal date, typed as dd.MM.yyyy, on each OnGoalDateChange. Each change goes to exactly
 * one of two branches, chosen by its length. Non-empty strings that are not 10 characters long map
 * straight to OnCreateGoalClick. Empty or 10-character strings are validated and yield either
 * OnBackClick or GoalDateCheckFailed with a localized message.
 */
package com.zallavo.domain.stores.goalcreatecurrency.middlewares

import com.zallavo.wallet.R
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.mvi.LoggingMiddleware
import strings.StringProvider

class DateCheckMiddleware(
    private val stringProvider: StringProvider,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>
    ): Observable<GoalEvent> = Observable.merge(
        actions
            .ofType(GoalEvent.OnGoalDateChange::class.java)
            .map(GoalEvent.OnGoalDateChange::goalDate)
            .filter(::isNonEmptyPartial)
            .map(::toValidState),
        actions
            .ofType(GoalEvent.OnGoalDateChange::class.java)
            .map(GoalEvent.OnGoalDateChange::goalDate)
            .filter(::isEmptyOrFullDate)
            .switchMapSingle(::validateDateSingle)
    )

    /**
     * The two predicates are exact complements, so no change is dropped or handled twice. For
     * example, a 9-character entry takes the first branch and a 10-character entry takes the
     * second.
     */
    private fun isNonEmptyPartial(date: String) = date.isNotEmpty() && date.length != 10
    private fun isEmptyOrFullDate(date: String) = date.isEmpty() || date.length == 10

    private fun toValidState(date: String) = GoalEvent.OnCreateGoalClick
    /**
     * Regex and parse failures map to the date-parse string, and NotAFutureDate maps to the
     * not-future string. The lambda returns null for any other throwable.
     */
    private fun toErrorAction(t: Throwable) =
        GoalEvent.GoalDateCheckFailed(appErrorHandler.handle(t) {
            when (it) {
                is RegexMatchException, is ParseException -> ErrorMessage.Factory.create(
                    stringProvider.getString(R.string.goal_create_currency_error_date_parse)
                )
                is NotAFutureDate -> ErrorMessage.Factory.create(
                    stringProvider.getString(R.string.goal_create_currency_error_date_not_a_future)
                )
                else -> null
            }
        })

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared across
     * calls. Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
     * them over.
     */
    private fun parseDate(date: String): Date {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        sdf.isLenient = false
        return sdf.parse(date)
    }

    /**
     * Empty input passes without checks. The parsed date is midnight in the default time zone, so
     * today's date is at or before now and counts as not in the future. A string such as
     * 1234567890 fails the regex before any parsing.
     */
    private fun validateFutureDate(date: String) {
        if (date.isNotEmpty()) {
            if (!dateRegex.matches(date)) throw RegexMatchException()
            if (parseDate(date) <= Date()) throw NotAFutureDate()
        }
    }

    private fun mapValidationError(e: Throwable) = toErrorAction(e)

    /**
     * onErrorReturn turns each validation failure into a GoalDateCheckFailed action, so the
     * switchMapSingle stream is not terminated by the error.
     */
    private fun validateDateSingle(date: String): Single<GoalEvent> =
        Completable.fromAction { validateFutureDate(date) }
            .toSingleDefault<GoalEvent>(GoalEvent.OnBackClick)
            .onErrorReturn(::mapValidationError)

    companion object {
        private val dateRegex = Regex("^\\d{2}\\.\\d{2}\\.\\d{4}$")
    }

    class RegexMatchException : Exception()
    class NotAFutureDate : Exception()
}
