/*
 * Lists thirteen item kinds, from CARD through HEADER and WARNING.
 */
package app.payment11

enum class PaymentItemType {
    CARD, IBAN, SOFORT, BLIK, WBANK, PIX, GCASH, PAYMAYA, MOBILE, NEW_SENDER, NEW_RECEIVER, HEADER, WARNING
}
