package app.payments.data

import al.c_2
import com.zallavo.data.sources.rest.payments.PaymentDto

/**
 * One page of payments, with its paging metadata.
 */
internal data class GetPaymentsResponseDto(
    @c_2("page")
    val page: PageDto,
    @c_2("entities")
    val entities: List<PaymentDto>
) {

    /**
     * These paging values are kept as sent and are never checked against entities.
     */
    internal data class PageDto(
        @c_2("pageNumber")
        val pageNumber: Int,
        @c_2("pageSize")
        val pageSize: Int,
        @c_2("totalElements")
        val totalElements: Int,
        @c_2("totalPages")
        val totalPages: Int,
        @c_2("numberOfElements")
        val numberOfElements: Int,
        @c_2("hasNext")
        val hasNext: Boolean,
        @c_2("hasPrevious")
        val hasPrevious: Boolean,
    )
}
