/*
 * Count-based counterpart to LimitDto: number, maxNumber and progress are integers, and type stays
 * private.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName
import app.payments3.PaymentLimitType

data class PaymentLimitDto(
    @SerializedName("type")
    private val type: PaymentLimitType,
    @SerializedName("number")
    val number: Int,
    @SerializedName("maxNumber")
    val maxNumber: Int,
    @SerializedName("progress")
    val progress: Int
)
