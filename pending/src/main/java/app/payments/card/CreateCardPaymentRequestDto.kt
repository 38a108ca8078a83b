package app.payments.card

import al.c_2

/**
 * Every field here is non-null, and amounts are sent as strings.
 */
data class CreateCardPaymentRequestDto(
    @c_2("account")
    val account: String,
    @c_2("amountReal")
    val amountReal: String,
    @c_2("amount")
    val amount: String,
    @c_2("currency")
    val currency: String,
    @c_2("from")
    val from: String,
    @c_2("to")
    val to: String
)
