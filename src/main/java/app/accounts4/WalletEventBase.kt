/*
 * Sealed wallet action branch holding a stateless singleton case for idle.
 */
package app.accounts4

sealed class WalletEventBase : WalletEvent {
    object WalletEventIdle : WalletEventBase()
}
