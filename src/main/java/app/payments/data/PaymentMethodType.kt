/*
 * Lists eleven payment method kinds, with no values or behavior attached.
 */
package app.payments.data

enum class PaymentMethodType {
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
    PAYMAYA
}
