/*
 * One part of a receipt: sum, payment type and provider.
 */
package app.payment5

import app.payments3.StringAmount

data class ReceiptLeg(
    val sum: StringAmount,
    val account: PaymentType,
    val provider: ReceiptProvider
)
