/*
 * Request body that sends a payment confirmation code under the key code.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class ConfirmPaymentRequestDto(
    @SerializedName("code")
    val code: String
)
