/*
 * Enumerates six payment options; UNKNOWN, declared last, has ordinal 5.
 */
package app.screen

enum class PaymentOption {
    CARD,
    SOFORT,
    SEPA,
    GOOGLE_PAY,
    BLIK,
    UNKNOWN
}
