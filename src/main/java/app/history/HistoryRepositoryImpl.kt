/*
 * Connects a Paging Pager to CardHistoryUseCase for a given wallet card and exposes the pages as
 * an RxJava Observable. The Pager's factory lambda builds a source from the injected dependencies
 * whenever it needs one. Every emitted PagingData passes through the PaymentItemDecorator before
 * it reaches subscribers.
 */
package app.history

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import paging.rx.observable
import app.network2.WalletDataApi
import app.payments3.OperationItem
import app.wallet.operations.PaymentItemDecorator
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Observable
import schedulers.SchedulersProvider

class HistoryRepositoryImpl(
    private val terminalV1Api: WalletDataApi,
    private val dataSeparatorFactory: PaymentItemDecorator,
    private val schedulersProvider: SchedulersProvider,
    private val paymentItemFactory: PaymentItemFactory,
) : HistoryRepository {

    private fun buildRequest(request: HistoryRepository.GetHistoryRequest): PagingSource<Int, OperationItem> {

        return CardHistoryUseCase.Builder().apply {
            this.request = request
            this.terminalApi = this@HistoryRepositoryImpl.terminalV1Api
            this.schedulers = this@HistoryRepositoryImpl.schedulersProvider
            this.paymentItemFactory = this@HistoryRepositoryImpl.paymentItemFactory
        }.build()
    }

    private fun separateData(data: PagingData<OperationItem>): PagingData<OperationItem> {
        return dataSeparatorFactory.decorate(data)
    }

    override fun fetchHistory(request: HistoryRepository.GetHistoryRequest): Observable<PagingData<OperationItem>> {

        // pageSize 25 only sets the requested load size, and CardHistoryUseCase ignores it and
        // returns its whole list as one page. Pager calls the lambda again for each new
        // generation, since a PagingSource serves only one.
        return Pager(
            config = PagingConfig(pageSize = 25)
        ) { buildRequest(request) }.observable.map(::separateData)

    }

}
