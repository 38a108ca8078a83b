/*
 * Enumerates eleven payment type codes, from CARD to PAYMAYA.
 */
package app.payment5

enum class PaymentType2 {
    CARD,
    SIMPLE,
    GPAY,
    SEPA,
    WBANK,
    BLIK,
    SOFORT,
    PIX,
    GCASH,
    MOBILE,
    PAYMAYA,
}
