package repository

import app.datastate.Resource
import app.model2.PaymentAccount.CardAccount
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import statement.StatementPeriod

/**
 * Card statements: the card accounts a statement can be asked for, the period a user picked
 * turned into a titled period, and the statement request sent for a card.
 */
interface StatementRepository {

    /** A period picked by the user, both ends in epoch milliseconds. */
    data class PeriodParams(val start: Long, val end: Long)

    typealias StatementRequest = PeriodParams

    /** A statement asked for card [accountId] over [startDate]..[endDate] (epoch milliseconds). */
    data class SubmitParams(
        val accountId: String,
        val startDate: Long,
        val endDate: Long,
        val comment: String,
    ) {
        val cardId: String get() = accountId
        val dateFrom: Long get() = startDate
        val dateTo: Long get() = endDate
    }

    typealias CardRequest = SubmitParams

    fun observeAccounts(): Observable<Resource<List<CardAccount>>>

    /** Emits each time the statement data may have changed (private data available again). */
    fun observeRefresh(): Observable<Boolean>

    fun translatePeriod(request: PeriodParams): Single<StatementPeriod.Current>

    fun submitStatement(request: SubmitParams): Completable
}
