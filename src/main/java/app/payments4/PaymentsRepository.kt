/*
 * Builds a paged stream of operation items by pairing a fixed paging configuration with a factory
 * that creates a fresh paging source from the repository's dependencies. Each emitted page set
 * then passes through the decorator before reaching observers.
 */
package app.payments4

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import paging.rx.observable
import app.error.ErrorHandler
import app.payments.TerminalPaymentSource
import app.payments3.OperationItem
import schedulers.SchedulersProvider
import app.wallet.operations.PaymentItemDecorator
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Observable

class PaymentsRepository(
    private val operationsSource: TerminalPaymentSource,
    private val errorHandler: ErrorHandler,
    private val paymentItemFactory: PaymentItemFactory,
    private val dataSeparatorFactory: PaymentItemDecorator,
    private val schedulersProvider: SchedulersProvider
) : PagingDataProvider {

    /**
     * A new Pager is built on every read of this property, so each caller gets an independent
     * stream. With 20 items per page and a prefetch distance of 10, the next page is requested
     * once the user is within 10 items of the loaded end.
     */
    override val pagingData: Observable<PagingData<OperationItem>>
        get() = Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 10,
                initialLoadSize = PAGE_SIZE
            ),
            pagingSourceFactory = {
                PaymentsPagingSource.Builder()
                    .apply {
                        // The qualified this is needed because the builder inside apply has
                        // properties with the same names.
                        operationsSource = this@PaymentsRepository.operationsSource
                        errorHandler = this@PaymentsRepository.errorHandler
                        itemFactory = this@PaymentsRepository.paymentItemFactory
                        schedulersProvider = this@PaymentsRepository.schedulersProvider
                    }
                    .build()
            }
        )
            .observable
            .map { dataSeparatorFactory.decorate(it) }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
