/*
 * Money value kept as strings: amount, currency and a private text field.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName

data class AmountDto(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("text")
    private val text: String,
    @SerializedName("currency")
    val currency: String
)
