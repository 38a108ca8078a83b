/*
 * Pairs an account identifier with the kind of payment method it has.
 */
package app.payments3

data class AccountMetaData(
    val accountId: String,
    val type: PaymentMethodType
)
