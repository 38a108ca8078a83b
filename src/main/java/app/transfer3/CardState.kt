/*
 * Models the card input as either Empty (no card yet) or Filled, which holds masked details, the
 * payment system and the holder name.
 */
package app.transfer3

import payment.card.PaymentSystem

sealed class CardState {
    object Empty : CardState()
    data class Filled(
        val encodedData: String,
        val maskedPan: String,
        val panBin: String,
        val maskedDate: String,
        val paymentSystem: PaymentSystem,
        val firstName: String,
        val lastName: String,
    ) : CardState()
}
