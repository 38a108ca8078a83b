/*
 * Permission flags a wallet can hold, parsed by toPermissions.
 */
package app.identification

enum class WalletPermission {
    TOKENIZE_CARD_FOR_WITHDRAWAL;
}
