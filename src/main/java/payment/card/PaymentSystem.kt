/*
 * Card payment systems; UNKNOWN is returned when parsing or PAN detection finds no match.
 */
package payment.card

/**
 * Платёжная система карты.
 */
enum class PaymentSystem {
    VISA,
    MASTERCARD,
    MAESTRO,
    MIR,
    HUMO,
    UZCARD,
    UNKNOWN
}
