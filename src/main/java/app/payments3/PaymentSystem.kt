/*
 * Enumerates six payment systems, from CARD to YANDEX.
 */
package app.payments3

enum class PaymentSystem {
    CARD,
    MOBILE,
    P2P,
    QIWI,

    VC,
    YANDEX,
}
