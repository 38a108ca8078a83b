/*
 * Serves payment pages from the remote API. It passes getPayments the page number, the page size,
 * the currencies string and the type filter converted to an array, in that order.
 */
package app.payments

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import io.reactivex.Single
import app.payments.PaymentPageSource.Request

class RemotePaymentPageSource(private val terminalV2Api: PaymentsApi) : PaymentPageSource {

    override fun fetchPage(
            request: Request
    ): Single<RestApiResponse<GetPaymentsResponseDto>> = terminalV2Api.getPayments(
            request.pageNumber,
            request.pageSize,
            request.currencies,
            request.typeFilter.toTypedArray()
    )
}
