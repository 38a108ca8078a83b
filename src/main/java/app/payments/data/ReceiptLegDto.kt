/*
 * Describes one side of a receipt: the sum, the account and the provider.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName
import com.zallavo.data.sources.rest.payments.ReceiptAccountDto
import wallet.dto.AmountDto

data class ReceiptLegDto(
    @SerializedName("sum")
    val sum: AmountDto,
    @SerializedName("account")
    val account: ReceiptAccountDto,
    @SerializedName("provider")
    val provider: ReceiptProviderDto
)
