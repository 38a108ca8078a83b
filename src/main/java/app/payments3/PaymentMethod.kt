/*
 * Kinds of payment a provider can offer: card, virtual card or wallet.
 */
package app.payments3

enum class PaymentMethod {
    CARD,
    VIRTUAL_CARD,
    WALLET
}
