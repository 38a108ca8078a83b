/*
 * Singleton wallet operation with no data, so every use shares one instance.
 */
package app.accounts4

object NoAction : WalletOperation
