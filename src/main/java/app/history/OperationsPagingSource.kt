/*
 * Loads payment operations page by page from TerminalPaymentSource for Paging, optionally narrowed
 * to one currency and a list of transaction types. Paging keys are item offsets. loadSingle turns
 * the key into a page index for the request, and the response's page metadata gives the next
 * offset until the server reports no further page. Each payment DTO becomes an OperationItem
 * through PaymentItemFactory, and a failure is reduced to the message ErrorHandler gives for it.
 * Loading runs on the io scheduler and only moves forward, since prevKey is always null.
 */
package app.history

import androidx.paging.PagingState
import paging.rx.RxPagingSource
import app.error.ErrorHandler
import app.payments.PaymentPageSource
import app.payments.TerminalPaymentSource
import app.payments.data.GetPaymentsResponseDto
import app.payments3.Currency2
import app.payments3.OperationItem
import app.payments3.TransactionType
import app.wallet.operations.PaymentItemFactory
import app.network2.RestApiResponse
import io.reactivex.Single
import schedulers.SchedulersProvider

class OperationsPagingSource private constructor(
    private val currency: Currency2?,
    private val operationsSource: TerminalPaymentSource,
    private val errorHandler: ErrorHandler,
    private val itemFactory: PaymentItemFactory,
    private val typeFilter: List<TransactionType>,
    private val schedulersProvider: SchedulersProvider,
) : RxPagingSource<Int, OperationItem>() {

    private fun RestApiResponse<GetPaymentsResponseDto>.hasMorePages(): Boolean {
        return body.page.hasNext
    }

    private fun Throwable.toErrorResult(): LoadResult<Int, OperationItem> {

        // Only the message from ErrorHandler is kept; the original exception and its type are not
        // carried into the RuntimeException.
        val errorMessage = errorHandler.handle(this).message

        return LoadResult.Error(RuntimeException(errorMessage))
    }

    // Offset of the first item after this page
    private fun RestApiResponse<GetPaymentsResponseDto>.getNextKey(): Int {
        // For example, pageNumber 2, pageSize 25 and numberOfElements 25 give 2 * 25 + 25 = 75.
        return body.page.pageNumber * body.page.pageSize + body.page.numberOfElements
    }

    private fun LoadParams<Int>.getKey(): Int {
        // A null key marks the first load and maps to offset 0, which gives page 0.
        return key ?: 0
    }

    private fun LoadParams<Int>.getLoadSize(): Int {
        return loadSize
    }

    // Keys are item offsets, the API expects a page index
    private fun LoadParams<Int>.getPageIndex(): Int {
        // This is integer division, so key 75 with loadSize 25 gives page 3.
        return getKey() / getLoadSize()
    }

    private fun RestApiResponse<GetPaymentsResponseDto>.toLoadResult(): LoadResult<Int, OperationItem> {

        // nextKey becomes null when hasNext is false, which tells Paging that the list has ended.
        return LoadResult.Page(
            data = body.entities.map { paymentDto ->
                itemFactory.createPaymentItem(paymentDto)
            },
            prevKey = null,
            nextKey = getNextKey().takeIf { hasMorePages() }
        )
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, OperationItem>> {

        // currencies receives the currency's name, or null when no currency was set.
        return operationsSource.fetchPage(
            request = PaymentPageSource.Request(
                pageNumber = params.getPageIndex(),
                pageSize = params.getLoadSize(),
                currencies = currency?.name,
                typeFilter = typeFilter
            )
        ).map { response ->
            response.toLoadResult()
        }.onErrorReturn { throwable ->
            throwable.toErrorResult()
        }.subscribeOn(schedulersProvider.io())
    }

    /**
     * With null, a refresh starts again from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, OperationItem>): Int? {
        return null
    }

    /**
     * currency and typeFilter are optional and default to no currency and an empty list. The
     * lateinit properties must be assigned before build.
     */
    class Builder {

        var currency: Currency2? = null

        lateinit var operationsSource: TerminalPaymentSource

        lateinit var errorHandler: ErrorHandler

        lateinit var itemFactory: PaymentItemFactory

        var typeFilter: List<TransactionType> = emptyList()

        lateinit var schedulers: SchedulersProvider

        fun build() = OperationsPagingSource(
            currency,
            operationsSource,
            errorHandler,
            itemFactory,
            typeFilter,
            schedulers
        )

    }

}
