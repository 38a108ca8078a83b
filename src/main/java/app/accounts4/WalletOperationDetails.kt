/*
 * Navigation command carrying an operation id; data class equality compares that id.
 */
package app.accounts4

sealed class WalletOperationDetails : WalletOperation {
    data class GoToWalletOperationDetails(val id: String) : WalletOperationDetails()
}
