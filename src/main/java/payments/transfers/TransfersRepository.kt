/*
 * Builds the paged stream of transfers. A Pager asks for a fresh TransfersPagingSource whenever
 * Paging needs a new one, each built from the same dependencies and single-page flag. Every
 * emitted PagingData goes through the decorator before reaching subscribers.
 */
package payments.transfers

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import paging.rx.observable
import app.crypto2.PrivateDataSource
import app.error.ErrorHandler
import app.payments.TerminalPaymentSource
import app.payments3.OperationItem
import schedulers.SchedulersProvider
import app.wallet.operations.PaymentItemDecorator
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Observable

class TransfersRepository(
    private val operationsSource: TerminalPaymentSource,
    private val errorHandler: ErrorHandler,
    private val paymentItemFactory: PaymentItemFactory,
    private val dataSeparatorFactory: PaymentItemDecorator,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : TransfersSource {

    override fun loadTransfers(singlePageLoading: Boolean): Observable<PagingData<OperationItem>> {
        // initialLoadSize equals pageSize, so the first load asks for 10 items like later loads
        // do, instead of Paging's default of three times the page size. prefetchDistance 5 starts
        // the next load five items before the end.
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 5,
                initialLoadSize = 10
            ),
            pagingSourceFactory = {
                buildParams(singlePageLoading)
            }
        ).observable.map {
            dataSeparatorFactory.decorate(it)
        }
    }

    private fun buildParams(singlePageLoading: Boolean): PagingSource<Int, OperationItem> {
        val builder = TransfersPagingSource.Builder()
        builder.operationsSource = operationsSource
        builder.errorHandler = errorHandler
        builder.itemFactory = paymentItemFactory
        builder.schedulersProvider = schedulersProvider
        builder.singlePageLoading = singlePageLoading
        builder.privateDataSource = privateDataSource
        return builder.build()
    }

    companion object TransfersRepositoryCompanion
}
