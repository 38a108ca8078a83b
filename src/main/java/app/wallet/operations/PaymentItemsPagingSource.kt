/*
 * Base for Rx paging sources that load payment pages and map them to operation items. Subclasses
 * make the request with the page number and size derived from the load params, then pass the
 * response and a list of refund payments to toLoadResult. toLoadResult builds each item through
 * the factory, attaching the payment's refund state. Keys are item offsets: the first load starts
 * at 0, each next key is the offset just past the loaded page, and loading goes forward only.
 */
package app.wallet.operations

import androidx.paging.PagingSource
import androidx.paging.PagingState
import paging.rx.RxPagingSource
import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import app.payments3.OperationItem
import app.payments3.PaymentState
import com.zallavo.data.sources.rest.payments.PaymentDto

abstract class PaymentItemsPagingSource : RxPagingSource<Int, OperationItem>() {

    private fun findRefundStatus(payment: PaymentDto, refundResponse: List<PaymentDto>): PaymentState? {
        // The first refund whose prevPaymentId equals this payment's nextPaymentId supplies the
        // state code; no match or a missing state gives null.
        return refundResponse.find { refund -> refund.prevPaymentId == payment.nextPaymentId }
            ?.state
            ?.code
    }

    private fun hasMorePages(response: RestApiResponse<GetPaymentsResponseDto>): Boolean {
        val page = response.body.page
        return page.hasNext
    }

    private fun getTotalCount(response: RestApiResponse<GetPaymentsResponseDto>): Int {
        val page = response.body.page
        // pageNumber * pageSize is the page's start offset, and adding the elements actually
        // returned gives the next offset; page 2 of size 20 with 20 elements gives 60.
        val loadedSize = page.pageNumber * page.pageSize
        return loadedSize + page.numberOfElements
    }

    override fun getRefreshKey(state: PagingState<Int, OperationItem>): Int? {
        // A refresh therefore loads with a null key, which getPageKey turns into offset 0.
        return null
    }

    protected fun PagingSource.LoadParams<Int>.getPageKey(): Int = key ?: 0

    protected fun PagingSource.LoadParams<Int>.getPageNumber(): Int {
        // The offset divided by the load size gives the page, so key 60 with loadSize 20 is page
        // 3.
        return getPageKey() / getPageSize()
    }

    protected fun PagingSource.LoadParams<Int>.getPageSize(): Int = loadSize

    /**
     * prevKey is null, so nothing loads before the first page, and nextKey becomes null once the
     * server reports no further page.
     */
    protected fun toLoadResult(
        response: RestApiResponse<GetPaymentsResponseDto>,
        refundResponse: List<PaymentDto>,
        itemFactory: PaymentItemFactory
    ): PagingSource.LoadResult<Int, OperationItem> = PagingSource.LoadResult.Page(
        data = response.body.entities.map { payment ->
            itemFactory.createPaymentItem(payment, findRefundStatus(payment, refundResponse))
        },
        prevKey = null,
        nextKey = if (hasMorePages(response)) getTotalCount(response) else null
    )
}
