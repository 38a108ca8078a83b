/*
 * Gson model of one page of payments, where entities holds the PaymentDto items and page describes
 * where this page sits in the whole result.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName
import com.zallavo.data.sources.rest.payments.PaymentDto

data class GetPaymentsResponseDto(
    @SerializedName("page")
    val page: PageDto,
    @SerializedName("entities")
    val entities: List<PaymentDto>
) {

    /**
     * Paging metadata taken exactly as sent; nothing here checks that its counts agree with
     * entities.size, and hasNext and hasPrevious are the flags a caller can use to decide whether
     * to fetch further pages.
     */
    data class PageDto(
        @SerializedName("pageNumber")
        val pageNumber: Int,
        @SerializedName("pageSize")
        val pageSize: Int,
        @SerializedName("totalElements")
        val totalElements: Int,
        @SerializedName("totalPages")
        val totalPages: Int,
        @SerializedName("numberOfElements")
        val numberOfElements: Int,
        @SerializedName("hasNext")
        val hasNext: Boolean,
        @SerializedName("hasPrevious")
        val hasPrevious: Boolean,
    )
}
