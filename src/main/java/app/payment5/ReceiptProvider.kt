/*
 * Identifies a receipt provider by id, optional payment system and translated name.
 */
package app.payment5

import app.payments3.PaymentSystem
import app.payments3.TextTranslation

data class ReceiptProvider(
    val id: String,
    val code: PaymentSystem?,
    val name: TextTranslation
)
