/*
 * Enumerates eight regional payment types; UNKNOWN, declared last, has ordinal 7.
 */
package app.screen

enum class RegionalPaymentType {
    CARD, SEPA, PIX, WBANK, GCASH, MOBILE, PAYMAYA, UNKNOWN
}
