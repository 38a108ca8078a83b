/*
 * Loads one page of terminal payments per paging request on the IO scheduler and turns it into a
 * paging result of operation items. Failures never reach the stream as errors: they are logged at
 * debug level and returned as an error result carrying the message from the error handler. A
 * nested builder collects the four dependencies by property assignment before construction.
 */
package app.payments4

import androidx.paging.PagingSource
import app.error.ErrorHandler
import app.payments.PaymentPageSource
import app.payments.TerminalPaymentSource
import app.payments3.OperationItem
import schedulers.SchedulersProvider
import app.wallet.operations.PaymentItemFactory
import app.wallet.operations.PaymentItemsPagingSource
import io.reactivex.Single
import org.slf4j.LoggerFactory

class PaymentsPagingSource(
    private val operationsSource: TerminalPaymentSource,
    private val errorHandler: ErrorHandler,
    private val itemFactory: PaymentItemFactory,
    private val schedulersProvider: SchedulersProvider
) : PaymentItemsPagingSource() {

    /**
     * The logger name comes from this instance's toString(), not from a fixed class name.
     */
    private val logger = LoggerFactory.getLogger(toString())

    override fun loadSingle(
        params: PagingSource.LoadParams<Int>
    ): Single<PagingSource.LoadResult<Int, OperationItem>> {
        return operationsSource.fetchPage(
            PaymentPageSource.Request(
                pageNumber = params.getPageNumber(),
                pageSize = params.getPageSize()
            )
        )
            .subscribeOn(schedulersProvider.io())
            .map { toLoadResult(it, emptyList(), itemFactory) }
            .onErrorReturn { e ->
                logger.debug(
                    "PaymentsPagingSource error: " +
                            "\n cause = ${e.cause}" +
                            " \n  stackTrace = ${e.stackTraceToString()}"
                )
                // Returning an error result keeps the Single successful, so the paging library
                // reports a load error instead of the stream terminating.
                PagingSource.LoadResult.Error<Int, OperationItem>(
                    RuntimeException(errorHandler.handle(e).message)
                )
            }
    }

    class Builder {
        lateinit var operationsSource: TerminalPaymentSource
        lateinit var errorHandler: ErrorHandler
        lateinit var itemFactory: PaymentItemFactory
        lateinit var schedulersProvider: SchedulersProvider

        /**
         * Throws if any lateinit property is still unset when this is called.
         */
        fun build(): PaymentsPagingSource =
            PaymentsPagingSource(
                operationsSource = operationsSource,
                errorHandler = errorHandler,
                itemFactory = itemFactory,
                schedulersProvider = schedulersProvider
            )
    }
}
