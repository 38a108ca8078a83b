package app.payments.card

import al.c_2
import app.payments3.OperationStatus

/**
 * Amounts arrive as strings, with amount and amountReal kept apart; the nullable fields may be
 * null in a response.
 */
internal data class CardPaymentDto(
    @c_2("paymentId")
    val paymentId: String,
    @c_2("paymentIdHash")
    val paymentIdHash: String,
    @c_2("nextPaymentId")
    val nextPaymentId: String?,
    @c_2("account")
    val account: String?,
    @c_2("amount")
    val amount: String,
    @c_2("amountReal")
    val amountReal: String,
    @c_2("currency")
    val currency: String,
    @c_2("state")
    val state: OperationStatus,
    @c_2("terminal")
    val terminal: TerminalDto?
) {
    data class TerminalDto(
        @c_2("sourceUrl")
        val sourceUrl: String
    )
}
