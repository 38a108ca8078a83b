/*
 * Gson model of a card payment as the server returns it, with ids, both amounts as strings, a
 * currency code, an OperationStatus state and an optional terminal holding a source URL.
 */
package app.payments.card

import com.google.gson.annotations.SerializedName
import app.payments3.OperationStatus

data class CardPaymentDto(
    @SerializedName("paymentId")
    val paymentId: String,
    @SerializedName("paymentIdHash")
    val paymentIdHash: String,
    @SerializedName("nextPaymentId")
    val nextPaymentId: String?,
    @SerializedName("account")
    val account: String?,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("amountReal")
    val amountReal: String,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("state")
    val state: OperationStatus,
    @SerializedName("terminal")
    val terminal: TerminalDto?
) {
    /**
     * The terminal field that holds this is nullable, so callers must handle a payment that has no
     * terminal.
     */
    data class TerminalDto(
        @SerializedName("sourceUrl")
        val sourceUrl: String
    )
}
