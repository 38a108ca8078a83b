/*
 * Streams a paged list of the transfer operations between wallet and goal for one currency. A
 * Pager creates an OperationsPagingSource, RxPagingImpl turns the Pager into an Observable, and
 * every emitted PagingData passes through the PaymentItemDecorator before it reaches subscribers.
 */
package goals

import app.error.ErrorHandler
import app.history.OperationsPagingSource
import app.payments.TerminalPaymentSource
import app.payments3.Currency2
import app.payments3.OperationItem
import app.payments3.TransactionType
import app.wallet.operations.PaymentItemDecorator
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Observable
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import paging.rx.RxPagingImpl
import schedulers.SchedulersProvider

class CurrencyTransactionsRepositoryImpl(
    private val operationsSource: TerminalPaymentSource,
    private val paymentItemFactory: PaymentItemFactory,
    private val dataSeparatorFactory: PaymentItemDecorator,
    private val errorHandler: ErrorHandler,
    private val schedulersProvider: SchedulersProvider
) : CurrencyTransactionsRepository {

    override fun observeCurrencyTransactions(currency: Currency2): Observable<PagingData<OperationItem>> {
        // The pagingSourceFactory lambda runs whenever the Pager needs a new source, so each
        // source is built fresh with the same currency, filter and collaborators; a Paging source
        // cannot be reused once invalidated.
        return RxPagingImpl.toObservable(
            Pager(
                config = PagingConfig(pageSize = 25),
                pagingSourceFactory = {
                    OperationsPagingSource
                        .Builder()
                        .also {
                            it.currency = currency
                            it.operationsSource = operationsSource
                            it.errorHandler = errorHandler
                            it.itemFactory = paymentItemFactory
                            // Only WALLET2GOAL and GOAL2WALLET operations are kept, so ordinary
                            // wallet payments in the same currency are excluded.
                            it.typeFilter = listOf(TransactionType.WALLET2GOAL, TransactionType.GOAL2WALLET)
                            it.schedulers = schedulersProvider
                        }
                        .build()
                }
            )
        )
            .map { separateData(it) }
    }

    /**
     * Applied to each PagingData emission, including those after a refresh, so the decoration is
     * never skipped.
     */
    private fun separateData(data: PagingData<OperationItem>): PagingData<OperationItem> {
        return dataSeparatorFactory.decorate(data)
    }
}
