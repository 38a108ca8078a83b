/*
 * Picks source or destination wording for payment provider rows.
 */
package paymentprovider

enum class PaymentProviderMode {
    FROM, TO
}
