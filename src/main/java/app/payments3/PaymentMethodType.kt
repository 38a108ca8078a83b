/*
 * Payment method kinds: WALLET, CARD and NOT_INIT, in that order.
 */
package app.payments3

enum class PaymentMethodType {
    WALLET,
    CARD,
    NOT_INIT,
}
