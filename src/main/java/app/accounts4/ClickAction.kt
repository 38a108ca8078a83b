/*
 * Retry, refresh and dismiss taps, sent as wallet operations with no data.
 */
package app.accounts4

sealed class ClickAction : WalletOperation {

    object RetryClick : ClickAction()
    object RefreshClick : ClickAction()
    object DismissClick : ClickAction()
}
