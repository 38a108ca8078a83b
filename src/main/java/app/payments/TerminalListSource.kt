package app.payments

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import io.reactivex.Single

class TerminalListSource(private val terminalV2Api: PaymentsApi) : PaymentPageSource {

    override fun fetchPage(request: PaymentPageSource.Request): Single<RestApiResponse<GetPaymentsResponseDto>> {
        // Types go as an array; ids and statuses are comma-joined, e.g. ["a","b"] becomes
        // "a,b", and null stays null.
        return terminalV2Api.getTransfers(
            request.pageNumber,
            request.pageSize,
            request.currencies,
            request.typeFilter.toTypedArray(),
            request.id?.joinToString(","),
            request.status?.joinToString(",")
        )
    }
}
