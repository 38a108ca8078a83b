/*
 * Paged history comes from a Pager whose factory builds a new paging source for every load; each
 * PagingData then passes through the decorator before it is emitted. The invite lookup reads
 * incoming payments with a token passed in explicitly and keeps only the first one.
 */
package app.history

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.error.ErrorHandler
import app.network2.PaymentsApi
import app.payments.TerminalPaymentSource
import app.payments3.Currency2
import app.payments3.OperationDirection
import app.payments3.OperationItem
import app.payments3.StringAmount
import app.payments3.currencyByCode
import app.wallet.operations.PaymentItemDecorator
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Observable
import io.reactivex.Single
import option.Option
import option.toOption
import paging.rx.RxPagingImpl
import schedulers.SchedulersProvider

/**
 * The wallet's operations, paged as CurrencyTransactionsRepositoryImpl pages a goal's (of one
 * currency, or all), and the first incoming payment, read with the token a sign-up gets: the one
 * the new wallet was invited with.
 */
class WalletHistorySource(
    private val terminalV2Api: PaymentsApi,
    private val operationsSource: TerminalPaymentSource,
    private val paymentItemFactory: PaymentItemFactory,
    private val dataSeparatorFactory: PaymentItemDecorator,
    private val errorHandler: ErrorHandler,
    private val schedulersProvider: SchedulersProvider,
) : DalviRelSource {

    /**
     * Pages hold 25 operations; the factory lambda runs whenever Paging needs a source, because a
     * paging source cannot be reused once it is invalidated.
     */
    override fun observeHistory(currency: Currency2?): Observable<PagingData<OperationItem>> =
        RxPagingImpl.toObservable(Pager(config = PagingConfig(pageSize = 25), pagingSourceFactory = {
            OperationsPagingSource.Builder().also {
                // Each new source gets the same currency, so a refresh keeps the filter the stream
                // was opened with; null means all currencies.
                it.currency = currency
                it.operationsSource = operationsSource
                it.errorHandler = errorHandler
                it.itemFactory = paymentItemFactory
                it.schedulers = schedulersProvider
            }.build()
        })).map { dataSeparatorFactory.decorate(it) }

    /**
     * Only the first entity is used; an empty list gives an empty Option, a missing sender name
     * becomes an empty string, and the currency is resolved from its code.
     */
    override fun getCalleLio(apiToken: String): Single<Option<DalviRelResponse>> =
        terminalV2Api.getPaymentsWithExplicitToken(apiToken, 0, 1, direction = arrayOf(OperationDirection.IN))
            .map { response ->
                response.body.entities.firstOrNull()?.let { payment ->
                    DalviRelResponse(payment.from.account.name.orEmpty(),
                        StringAmount(payment.toSum.amount, currencyByCode(payment.toSum.currency)))
                }.toOption()
            }
}
