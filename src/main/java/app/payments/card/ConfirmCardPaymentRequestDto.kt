/*
 * Request body that sends the confirmation code for a card payment.
 */
package app.payments.card

import com.google.gson.annotations.SerializedName

data class ConfirmCardPaymentRequestDto(
    @SerializedName("code")
    val code: String
)
