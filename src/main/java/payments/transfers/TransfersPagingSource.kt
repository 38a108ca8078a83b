/*
 * Pages money transfers for the Paging library. Each load fetches twice the page size of outgoing
 * and incoming transfers. When outgoing ones point to a next payment, a second request fetches
 * those refunds by id. Incoming entries are kept, patched from any entity naming them as its
 * previous payment, and turned into OperationItems by the inherited toLoadResult. Failures become
 * LoadResult.Error carrying ErrorHandler's message, so the pager shows an error state instead of
 * the stream failing.
 */
package payments.transfers

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.crypto2.PrivateDataSource
import app.error.ErrorHandler
import app.network2.RestApiResponse
import app.payments.PaymentPageSource.Request
import app.payments.TerminalPaymentSource
import app.payments.data.GetPaymentsResponseDto
import app.payments3.OperationItem
import app.payments3.TransactionType.C2C_IN
import app.payments3.TransactionType.C2C_OUT
import app.payments3.TransactionType.C2C_REFUND
import schedulers.SchedulersProvider
import app.wallet.operations.PaymentItemFactory
import app.wallet.operations.PaymentItemsPagingSource
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single
import org.slf4j.LoggerFactory

class TransfersPagingSource(
    private val operationsSource: TerminalPaymentSource,
    private val errorHandler: ErrorHandler,
    private val itemFactory: PaymentItemFactory,
    private val schedulersProvider: SchedulersProvider,
    private val singlePageLoading: Boolean,
    private val privateDataSource: PrivateDataSource
) : PaymentItemsPagingSource() {
    private val logger = LoggerFactory.getLogger(toString())


    /**
     * Only the first emission of observeSinglePageLoading drives the load. If that stream
     * completes empty, firstOrError fails and onErrorReturn maps the failure to LoadResult.Error.
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, OperationItem>> {
        // In single-page mode every page after the first is an empty page with null prev and next
        // keys, which tells Paging there is nothing more to load.
        return if (singlePageLoading && params.getPageNumber() > 0) {
            Single.just(LoadResult.Page(emptyList(), null, null))
        } else {
            privateDataSource.observeSinglePageLoading()
                .flatMapSingle { loadPageWithRefunds(params, it) }
                .firstOrError()
                .onErrorReturn(::loadError)
        }
    }

    /**
     * The doubled request size matches the halving of totalElements in mergePaymentsWithRefunds.
     * subscribeOn moves both network requests onto the io scheduler.
     */
    private fun loadPageWithRefunds(params: LoadParams<Int>, isSinglePage: Boolean): Single<LoadResult<Int, OperationItem>> {
        return loadPagesWithPairs(
            operationsSource.fetchPage(
                Request(params.getPageNumber(), params.getPageSize() * 2, typeFilter = listOf(C2C_OUT, C2C_IN))
            ), params.getPageSize()
        )
            .map { mergePaymentsWithRefunds(params, it) }
            .subscribeOn(schedulersProvider.io())
            .map(::loadResult)
            .onErrorReturn(::loadError)
    }

    /**
     * Keeps only C2C_IN entities and rewrites the page metadata for the caller's page size. For
     * each one, the first entity in the same response whose prevPaymentId equals its id supplies
     * to, toSum and state; without a match the fields stay unchanged. The refund list is passed
     * through as is.
     */
    private fun mergePaymentsWithRefunds(
        params: LoadParams<Int>,
        pair: Pair<RestApiResponse<GetPaymentsResponseDto>, List<PaymentDto>>
    ): Pair<RestApiResponse<GetPaymentsResponseDto>, List<PaymentDto>> {
        val operationsResponse = pair.first
        val refundOperations = pair.second
        val paymentResponse = operationsResponse.body
        val payments = paymentResponse.entities.filter { it.type == C2C_IN }
        //реальное количество транзакций без учета возвратов
        val totalElements = paymentResponse.page.totalElements / 2

        return operationsResponse.copy(
            body = paymentResponse.copy(
                page = paymentResponse.page.copy(
                    pageSize = params.getPageSize(),
                    totalElements = totalElements,
                    totalPages = totalElements / params.getPageSize(),
                    numberOfElements = payments.size
                ),
                entities = payments.map { payment ->
                    val refundPayment = paymentResponse.entities.firstOrNull { refundPayment ->
                        refundPayment.prevPaymentId == payment.id
                    }
                    payment.copy(
                        to = refundPayment?.to ?: payment.to,
                        toSum = refundPayment?.toSum ?: payment.toSum,
                        state = refundPayment?.state ?: payment.state // TODO: нужно более надежное решение
                    )
                }
            )
        ) to refundOperations
    }

    private fun loadResult(payments: Pair<RestApiResponse<GetPaymentsResponseDto>, List<PaymentDto>>):
            LoadResult<Int, OperationItem> {
        val paymentEntities = payments.first.body.entities
        logger.debug("TransfersPagingSource payments = ${paymentEntities.size}")
        return toLoadResult(payments.first, payments.second, itemFactory)
    }

    /**
     * The original throwable is only logged. What reaches Paging is a new RuntimeException holding
     * the handled error's message.
     */
    private fun loadError(t: Throwable): LoadResult<Int, OperationItem> {
        logger.debug(
            "TransfersPagingSource error: \n cause = ${t.cause} \n  stackTrace = ${t.stackTraceToString()}"
        )
        return LoadResult.Error(
            RuntimeException(
                errorHandler
                    .handle(t)
                    .message
            )
        )
    }

    private fun loadPagesWithPairs(
        operations: Single<RestApiResponse<GetPaymentsResponseDto>>,
        pageSize: Int
    ): Single<Pair<RestApiResponse<GetPaymentsResponseDto>, List<PaymentDto>>> {
        return operations.flatMap { operationsResponse ->
            collectRefundRequests(pageSize, operationsResponse)
        }
    }

    /**
     * With no C2C_OUT entry that has a nextPaymentId, no second request is made. Otherwise one
     * C2C_REFUND request, always for page zero, asks for those ids; orEmpty only satisfies the
     * type, since nulls were filtered out.
     */
    private fun collectRefundRequests(
        pageSize: Int,
        operationsResponse: RestApiResponse<GetPaymentsResponseDto>
    ): Single<Pair<RestApiResponse<GetPaymentsResponseDto>, List<PaymentDto>>> {
        val payments = operationsResponse.body.entities

        val collectRefundPayments =
            payments.filter { payment -> payment.type == C2C_OUT && payment.nextPaymentId != null }
        return if (collectRefundPayments.isEmpty()) {
            Single.just(Pair(operationsResponse, emptyList()))
        } else {
            operationsSource
                .fetchPage(
                    Request(
                        pageNumber = 0,
                        pageSize = pageSize,
                        typeFilter = listOf(C2C_REFUND),
                        id = collectRefundPayments.map { it.nextPaymentId.orEmpty() }
                    )
                )
                .map { operationsResponse to it.body.entities }
        }
    }

    /**
     * Every lateinit property must be assigned before build(), or reading it throws
     * UninitializedPropertyAccessException. singlePageLoading defaults to false.
     */
    class Builder {
        lateinit var operationsSource: TerminalPaymentSource
        lateinit var errorHandler: ErrorHandler
        lateinit var itemFactory: PaymentItemFactory
        lateinit var schedulersProvider: SchedulersProvider
        var singlePageLoading = false
        lateinit var privateDataSource: PrivateDataSource

        fun build() = TransfersPagingSource(
            operationsSource,
            errorHandler,
            itemFactory,
            schedulersProvider,
            singlePageLoading,
            privateDataSource
        )
    }

    private companion object TransfersPagingSourceCompanion
}
