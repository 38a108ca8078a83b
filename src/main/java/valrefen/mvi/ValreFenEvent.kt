package valrefen.mvi

import app.mvi.NavigationCommand

/** Where the delivery-address screen goes: the card's payment, the support chat, or away. */
sealed class ValreFenEvent : NavigationCommand {
    data class OpenCardPayment(val cardId: String) : ValreFenEvent()
    object OpenChat : ValreFenEvent()
    object Dismiss : ValreFenEvent()
}
