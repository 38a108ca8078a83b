/*
 * Contract for turning REST payment records and finance categories into list models. The paging
 * source calls createPaymentItem once for each loaded payment and passes the refund state it
 * matched for that payment.
 */
package app.wallet.operations

import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.OperationItem
import app.payments3.PaymentState
import com.zallavo.data.sources.rest.payments.PaymentDto
import finance.dto.FinanceCategoryDto

interface PaymentItemFactory {

    fun getProviderName(payment: PaymentDto, provider: PaymentDto.ProviderDto.InfoDto): String?

    fun createCategory(dto: FinanceCategoryDto): CategoryStyle

    /**
     * refundStatus stays null when no matching refund, or no refund state, was found.
     */
    fun createPaymentItem(
        dto: PaymentDto,
        refundStatus: PaymentState? = null
    ): OperationItem.DefaultOperation

    fun createItemWithIcon(
        payment: PaymentDto,
        iconUrl: String?,
        category: CategoryStyle,
        status: OperationStatus
    ): Avatar

}
