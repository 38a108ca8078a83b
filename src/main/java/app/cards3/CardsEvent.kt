/*
 * Lists cards events as CardsMessage objects. Navigation and wallet events are grouped in nested
 * sealed classes, so a when can match a whole group or a single case.
 */
package app.cards3

sealed class CardsEvent : CardsMessage {

    sealed class NavigationEvent : CardsEvent() {
        object BackNavigation : NavigationEvent()
        object CloseNavigation : NavigationEvent()
        object HomeNavigation : NavigationEvent()
    }

    object RefreshEvent : CardsEvent()

    object RetryEvent : CardsEvent()

    object LoadEvent : CardsEvent()

    object DismissEvent : CardsEvent()

    sealed class WalletEvent : CardsEvent() {
        object WalletOpen : WalletEvent()
        object WalletClose : WalletEvent()
        object WalletRefresh : WalletEvent()
    }
}
