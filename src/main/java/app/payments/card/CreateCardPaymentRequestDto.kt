/*
 * Request body for creating a card payment, carrying the target account, both amount strings, the
 * currency code and the from and to values, each under a matching JSON key.
 */
package app.payments.card

import com.google.gson.annotations.SerializedName

data class CreateCardPaymentRequestDto(
    @SerializedName("account")
    val account: String,
    @SerializedName("amountReal")
    val amountReal: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("from")
    val from: String,
    @SerializedName("to")
    val to: String
)
