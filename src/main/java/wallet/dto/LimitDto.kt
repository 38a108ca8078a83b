/*
 * Gson model of one payment limit: its type, current and maximum amounts as AmountDto, and an
 * integer progress.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName
import app.payments3.PaymentLimitType

data class LimitDto(
    @SerializedName("type")
    val type: PaymentLimitType,
    @SerializedName("amount")
    val amount: AmountDto,
    @SerializedName("maxAmount")
    val maxAmount: AmountDto,
    @SerializedName("progress")
    val progress: Int
)
