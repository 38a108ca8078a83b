package app.payments

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import io.reactivex.Single

class TerminalListSource(private val terminalV2Api: PaymentsApi) : PaymentPageSource {

    override fun fetchPage(request: PaymentPageSource.PaymentRequest): Single<RestApiResponse<GetPaymentsResponseDto>> {
        // Statuses go as an array; filters and fields are comma-joined, e.g. ["a","b"] becomes
        // "a,b", and null stays null.
        return terminalV2Api.getTransfers(
            request.page,
            request.pageSize,
            request.query,
            request.statuses.toTypedArray(),
            request.filters?.joinToString(","),
            request.fields?.joinToString(",")
        )
    }
}
