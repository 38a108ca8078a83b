/*
 * Answers payment page requests from the local payment table and saves fetched pages into it. Each
 * page runs two queries built from the same request: one for the rows and one for the matching
 * total. Saving a page goes entity by entity through the item store.
 */
package app.payments

import app.network2.RestApiResponse
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single
import androidx.sqlite.db.SimpleSQLiteQuery
import app.network2.RestApiResponse.Status
import app.payments.cache.PaymentCache
import app.payments.data.GetPaymentsResponseDto
import io.reactivex.Completable
import io.reactivex.Observable
import app.payments.PaymentPageSource.Request

interface PaymentRepository : PaymentFetcher {

    fun getPaymentById(id: String): Single<RestApiResponse<PaymentDto>>
}

internal class PaymentPageRepository(
        private val itemSource: PaymentStore,
        private val paymentDao: PaymentCache
) : PaymentPageStore {

    /**
     * The count query runs inside map, after the rows arrive. hasNext compares the end of this
     * page with the total: page 1 at size 20 with 45 rows gives 40 < 45, which is true, while page
     * 2 gives 60, which is false.
     */
    override fun fetchPage(request: Request): Single<RestApiResponse<GetPaymentsResponseDto>> =
            paymentDao.queryPayments(buildQuery(request)).map { entities ->
                val count = paymentDao.countPayments(buildQuery(request, isCount = true))
                // totalPages rounds up, so 45 rows at size 20 give 3. A pageSize of 0
                // throws ArithmeticException.
                RestApiResponse<GetPaymentsResponseDto>(
                        status = Status(code = "OK", message = ""),
                        body = GetPaymentsResponseDto(
                                page = GetPaymentsResponseDto.PageDto(
                                        pageNumber = request.pageNumber,
                                        pageSize = request.pageSize,
                                        totalElements = count,
                                        totalPages = (count + request.pageSize - 1) / request.pageSize,
                                        numberOfElements = entities.size,
                                        hasNext = (request.pageNumber + 1) * request.pageSize < count,
                                        hasPrevious = (request.pageNumber > 0)
                                ),
                                entities = entities.map { it.toPayment() }
                        )
                )
            }

    /**
     * Non-OK responses save nothing. Otherwise every entity is saved, and the Completable finishes
     * when all saves finish or ends at the first error.
     */
    override fun savePage(data: RestApiResponse<GetPaymentsResponseDto>): Completable = if (data.status.code == "OK") {
        Observable.fromIterable(data.body.entities).flatMapCompletable { itemSource.save(it) }
    } else Completable.complete()

    // Builds the SQL for one page of payments, or for the count of all matching payments
    private fun buildQuery(
        request: Request,
        isCount: Boolean = false
    ): SimpleSQLiteQuery {
        val baseQuery = StringBuilder()
        if (isCount) baseQuery.append("SELECT COUNT(id) FROM payment")
        else baseQuery.append("SELECT * FROM payment")

        // addWhere stays true until some condition has written WHERE, and later conditions then
        // join with AND. With only types A and B and ids x and y, this gives "WHERE type IN
        // ('A','B') AND id IN (?,?)".
        var addWhere = true
        var addAnd = false
        val markConditionAdded = { addAnd = true }

        if (request.currencies != null) {
            baseQuery.append(" WHERE from_sum_currency = ? AND to_sum_currency = ?")
            markConditionAdded()
            addWhere = false
        }

        if (request.typeFilter.isNotEmpty()) {
            if (addWhere) {
                baseQuery.append(" WHERE")
                addWhere = false
                markConditionAdded()
            } else if (addAnd) baseQuery.append(" AND")
            // Type names go into the SQL text itself, so they add no bound args.
            baseQuery.append(" type IN (${request.typeFilter.joinToString(",") { "'${it.name}'" }})")
        }

        request.id?.let { ids ->
            if (addWhere) {
                baseQuery.append(" WHERE")
                addWhere = false
                markConditionAdded()
            } else if (addAnd) baseQuery.append(" AND")
            baseQuery.append(" id IN (${ids.joinToString(",") { "?" }})")
        }

        // The count query keeps ORDER BY but has no LIMIT or OFFSET, so it counts every matching
        // row.
        baseQuery.append(" ORDER BY datetime DESC")

        if (!isCount) baseQuery.append(" LIMIT ? OFFSET ?")

        val queryString = baseQuery.toString()
        // Args must follow placeholder order: currencies, then ids, then limit and offset.
        val args = mutableListOf<Any?>()

        if (request.currencies != null) {
            // The same currencies value binds to both the from and to currency placeholders.
            args.add(request.currencies)
            args.add(request.currencies)
        }

        request.id?.let { ids -> args.addAll(ids) }

        if (!isCount) {
            args.add(request.pageSize)
            // Pages are zero-based: page 2 at size 20 gives an offset of 40.
            args.add(request.pageNumber * request.pageSize)
        }

        return SimpleSQLiteQuery(queryString, args.toTypedArray())
    }
}
