package app.payments.data

import al.c_2
import com.zallavo.data.sources.rest.payments.ReceiptAccountDto
import wallet.dto.AmountDto

/**
 * Used for both the from and the to side of a receipt; all three parts are required.
 */
data class ReceiptLegDto(
    @c_2("sum")
    val sum: AmountDto,
    @c_2("account")
    val account: ReceiptAccountDto,
    @c_2("provider")
    val provider: ReceiptProviderDto
)
