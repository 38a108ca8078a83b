/*
 * Identifies a provider by id, a payment-system code and a translatable display name.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName
import app.dto.TextTranslationDto
import app.payments3.PaymentSystem

data class ReceiptProviderDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("code")
    val code: PaymentSystem?,
    @SerializedName("name")
    val name: TextTranslationDto
)
