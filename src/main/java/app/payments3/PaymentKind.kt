/*
 * Enumerates five payment kinds, including wallet transfers, top-ups and chargebacks.
 */
package app.payments3

enum class PaymentKind {
    CSC_PAYMENT,
    PAYMENT,
    TRANSFER_TO_WALLET,
    TOP_UP_FROM_WALLET,
    CHARGEBACK,
}
