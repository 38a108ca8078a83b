/*
 * Enumerates six payment error codes, from WALLET_IS_LOCKED to UNSUPPORTED.
 */
package app.payments3

enum class PaymentErrorCode {
    WALLET_IS_LOCKED,
    JWT_INSUFFICIENT_PRIVILEGES,
    FORBIDDEN,
    INVALID_ACCOUNT_NUMBER,
    INVALID_COUNTRY,
    UNSUPPORTED
}
