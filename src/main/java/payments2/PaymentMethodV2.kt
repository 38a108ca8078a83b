/*
 * Pairs a payment type and identifier with the restrictions attached to that method.
 */
package payments2

import app.payments3.Restriction

data class PaymentMethodV2(
    val type: PaymentType,
    val id: String,
    val restrictions: Set<Restriction>
)
