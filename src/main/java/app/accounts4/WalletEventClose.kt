/*
 * Data-free singleton wallet action; equality is identity of one instance.
 */
package app.accounts4

object WalletEventClose : WalletEvent
