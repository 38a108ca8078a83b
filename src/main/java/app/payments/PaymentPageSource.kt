/*
 * Defines the paged payment query. Request carries the page number and page size plus optional
 * currency, transaction type, id and status filters, and fetchPage returns one page of the
 * response as a Single.
 */
package app.payments

import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import app.payments3.TransactionType
import io.reactivex.Single

interface PaymentPageSource {

    fun fetchPage(request: Request): Single<RestApiResponse<GetPaymentsResponseDto>>

    data class Request(
            val pageNumber: Int,
            val pageSize: Int,
            val currencies: String? = null,
            val typeFilter: List<TransactionType> = emptyList(),
            val id: List<String>? = null,
            val status: List<String>? = null
    )
}
