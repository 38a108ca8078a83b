/*
 * Wallet events for the three navigation targets: back, home and accounts.
 */
package app.accounts4

sealed class NavigationEvent : WalletEvent {

    object NavigateBack : NavigationEvent()
    object NavigateHome : NavigationEvent()
    object NavigateToAccounts : NavigationEvent()
}
