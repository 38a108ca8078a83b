package cardpaymentmethodsmvi

import app.mvi.NavigationCommand
import app.payments3.CardPaymentMethod
import app.payments3.Flow

sealed class JalvaLorNavigation : NavigationCommand {
    /** Pay with the picked method in the screen's flow. */
    data class Navigate(val flow: Flow, val method: CardPaymentMethod) : JalvaLorNavigation()
}
