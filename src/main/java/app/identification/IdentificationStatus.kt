/*
 * Identification levels a wallet can carry; toIdentificationStatus maps strings onto them.
 */
package app.identification

enum class IdentificationStatus {
    NO_IDENT, PAYMENT_ACCOUNT, SIMPLE_IDENT, FULL_IDENT, VIP;
}
