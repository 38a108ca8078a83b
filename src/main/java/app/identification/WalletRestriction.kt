/*
 * Restriction flags a wallet can carry, parsed by toRestrictions.
 */
package app.identification

enum class WalletRestriction {
    PAYMENTS_PROHIBITED, VERIFICATION_REQUIRED, DISABLE_WALLET;
}
