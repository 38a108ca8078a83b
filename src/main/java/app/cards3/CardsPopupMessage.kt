/*
 * Cards message family with a single popup-dismissed case.
 */
package app.cards3

sealed class CardsPopupMessage : CardsMessage {
    object PopupDismissed : CardsPopupMessage()
}
