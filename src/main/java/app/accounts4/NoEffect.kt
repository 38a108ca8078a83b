/*
 * Singleton wallet event with no data, so every use shares one instance.
 */
package app.accounts4

object NoEffect : WalletEvent
