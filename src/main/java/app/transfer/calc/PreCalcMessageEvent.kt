/*
 * Message button click that acts as both a view event and a promo command.
 */
package app.transfer.calc

sealed interface PreCalcMessageEvent : PreCalcViewEvent {
    data object OnMessageButtonClicked : PreCalcMessageEvent, PreCalcPromoCommand
}
