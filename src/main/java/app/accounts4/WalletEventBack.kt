/*
 * Data-free singleton wallet action; all references share one instance.
 */
package app.accounts4

object WalletEventBack : WalletEvent
